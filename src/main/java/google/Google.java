/*
 * Runs Google sign-in for the login screen. initSignIn builds a client that asks for an ID token
 * for the configured OAuth client id, makes the button start the sign-in intent through the
 * fragment, and applies the hidden flag. The fragment must route the result for RC_SIGN_IN to
 * handleSignInResult, which passes the account id and token on to GameSDK.socialLogin.
 * setHiddenLogin changes nothing on screen until the next refreshView.
 */
package google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import generalClass.GameSDK;
import generalClass.MgoConfig;

/**
 * Google login: the button starts the sign-in from the fragment for request code 9001; the
 * fragment hands the result back to handleSignInResult.
 */
public class Google {
    public static final int RC_SIGN_IN = 9001;

    private Boolean hiddenLogin = false;
    private Button button;

    public void initSignIn(Activity activity, final Fragment fragment, Button button) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder().requestIdToken(MgoConfig.ggOauthId).build();
        final GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);
        this.button = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment, so the result comes back to the fragment's
                // onActivityResult, not the activity's.
                fragment.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
            }
        });
        refreshView();
    }

    // a returned account logs in at the API with the Google source
    public void handleSignInResult(Intent data) {
        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data);
        // No account means no login call, and the game hears nothing from this path.
        if (account == null) {
            Log.d("DEBUG_MSG", "google sign in failed");
            return;
        }
        GameSDK.getInstance().socialLogin(MgoConfig.source[2], account.getId(), account.getIdToken());
    }

    public void setHiddenLogin(Boolean hidden) {
        this.hiddenLogin = hidden;
    }

    public void refreshView() {
        // Before initSignIn there is no button, so the flag is only kept.
        if (button != null) {
            // GONE also frees the button's space in the layout, unlike INVISIBLE.
            button.setVisibility(hiddenLogin ? View.GONE : View.VISIBLE);
        }
    }
}
