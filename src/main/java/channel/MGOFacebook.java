/*
 * Wraps Facebook login and photo sharing around one CallbackManager that both flows share.
 * initFBSdk initialises the Facebook SDK with the application context, and setLoginButton ties a
 * login button to a fragment. The host forwards its activity results to onActivityResult here,
 * which is how the login and share callbacks hear their results. A successful login passes the
 * Facebook user id and token to GameSDK.socialLogin, and a share result goes to the
 * FacebookPlugin.share listener. showView and refreshView keep the index screen's Facebook button
 * in step with the hiddenLogin flag.
 */
package channel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;

import generalClass.GameSDK;
import generalClass.MResource;
import generalClass.MgoConfig;

import unity_plugin.FacebookPlugin;

/**
 * Facebook login and share. Both start an activity for a result; the result comes back through
 * onActivityResult to the one callback manager.
 */
public class MGOFacebook {
    /**
     * Starts as the shared GameSDK; setGameSDK can replace it, and a login success goes to
     * whichever one is held.
     */
    private GameSDK gameSDK = GameSDK.getInstance();
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * false by default, so the button shows until the settings hide it through setHiddenLogin and
     * refreshView.
     */
    private Boolean hiddenLogin = false;
    private View facebookLogin;
    private String inviteUrl;
    private String shareUrl;

    public void initFBSdk(Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
    }

    // a signed-in account logs in at the API with the Facebook source
    public void setLoginButton(LoginButton loginButton, Fragment fragment) {
        // The login result returns to this fragment's onActivityResult, which has to pass it on to
        // onActivityResult here.
        loginButton.setFragment(fragment);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("DEBUG_MSG", "facebook login : " + loginResult.getAccessToken().getUserId());
                // The user id is sent as socialId and the token string as accessToken; socialLogin
                // answers the fragment GameSDK holds at this moment.
                gameSDK.socialLogin(MgoConfig.source[0], loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // Cancel and error are only logged, so the screen gets no answer and stays as it
                // is.
                Log.d("DEBUG_MSG", "facebook login cancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.d("DEBUG_MSG", "facebook login error : " + e.toString());
            }
        });
    }

    // the index screen's Facebook button, shown or hidden by the settings
    public void showView(LinearLayout layout, View rootView) {
        facebookLogin = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "btnFacebookLogin"));
        // Applies the current hiddenLogin at once, so settings that arrived before the view
        // existed still take effect.
        refreshView();
    }

    /**
     * True when the result belonged to a Facebook login or share, so the host can skip its own
     * handling.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void shareImage(Activity activity, Bitmap bitmap, final FacebookPlugin.share share) {
        // A null bitmap gets an error at once, and no dialog opens.
        if (bitmap == null) {
            share.onError("no picture to share");
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        // Each share registers its callback on the same manager; the listener hears success,
        // cancel or the FacebookException.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                share.onSuccess(result);
            }

            @Override
            public void onCancel() {
                share.onCancel();
            }

            @Override
            public void onError(FacebookException e) {
                share.onError(e);
            }
        });
        // The dialog shows one photo built from the bitmap; its result arrives later through
        // onActivityResult.
        shareDialog.show(new SharePhoto.Builder().setBitmap(bitmap).build());
    }

    public void setGameSDK(GameSDK gameSDK) {
        this.gameSDK = gameSDK;
    }

    public void setHiddenLogin(Boolean hidden) {
        this.hiddenLogin = hidden;
    }

    public void setUrl(String inviteUrl, String shareUrl) {
        this.inviteUrl = inviteUrl;
        this.shareUrl = shareUrl;
    }

    public void refreshView() {
        if (facebookLogin != null) {
            // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
            facebookLogin.setVisibility(hiddenLogin ? View.GONE : View.VISIBLE);
        }
    }
}
