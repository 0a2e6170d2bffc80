/*
 * Builds the first login screen inside a LoginActivity, offering Facebook, Google, a switch to
 * account login and a visitor button. onCreateView wires the views: the visible Facebook toggle
 * forwards clicks to a Facebook LoginButton, the Google button goes to Google.initSignIn, and the
 * visitor button gets the shared GameSDK as its click listener. onResume then takes the activity's
 * GameSDK and Layout and registers this fragment with them. Sign-in results return through
 * onActivityResult and are split between Google and MGOFacebook, while isSuccess reports a JSON
 * server reply as a toast.
 */
package com.syvinia.loginsdk.gamone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import channel.MGOFacebook;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.Layout;
import generalClass.MResource;

import google.Google;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragmentGameone extends Fragment implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Starts as the process-wide GameSDK instance; setParameter later replaces it with the one
     * held by LoginActivity.
     */
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();
    ToggleButton btnGoogleLogin;
    Button registerVistor;
    ToggleButton goLogin;

    ToggleButton btnFacebookLogin;
    /**
     * Both helpers are read once, from the instance above, when the fragment object is built, so
     * reassigning gameSDK later does not change which helpers are used.
     */
    private MGOFacebook mgoFacebook = gameSDK.getMGOFacebook();
    private Google google = gameSDK.getGoogle();

    LoginButton loginButton;
    private String vistorAcc;
    private String requestId;
    Button googlesignButton;
    private LinearLayout mfb_connect;
    LinearLayout facebookLogin;
    SignInButton signInButton;
    SignInButton googleLogin;


    /**
     * Holder idiom: the JVM creates INSTANCE on the first newInstance call, so every caller gets
     * this same fragment object.
     */
    private static class Holder {
        static final IndexFragmentGameone INSTANCE = new IndexFragmentGameone();
    }

    public static IndexFragmentGameone newInstance() {
        return Holder.INSTANCE;
    }

    GoogleApiClient mGoogleApiClient;


    @Override
    public void onStart() {
        super.onStart();
        // Connects only when a client has been set; with none the call is skipped.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised here, before onCreateView hands the LoginButton to
        // MGOFacebook.
        mgoFacebook.initFBSdk(getActivity());
    }

    @Override
    public void onStop() {

        // Only a client that is set and connected is disconnected, and this happens before the
        // superclass stop.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen registers this fragment with the SDK
        // again.
        setParameter();
    }

    protected String layoutName() {
        return "loginsdk_index_gameone";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", layoutName()), container, false);

        loginButton = (LoginButton) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "facebookAuthLogin"));
        mgoFacebook.setLoginButton(loginButton, this);
        mgoFacebook.showView(facebookLogin, rootView);

        googlesignButton = (Button) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "btnGoogleLogin"));
        google.initSignIn(getActivity(), this, googlesignButton);

        btnFacebookLogin = (ToggleButton) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "btnFacebookLogin"));

        btnFacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the click to the Facebook LoginButton, so its login flow starts from
                // the styled toggle.
                loginButton.performClick();
            }
        });

        goLogin = (ToggleButton) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "btnGoLogin"));
        goLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("DEBUG_MSG", "go");
                // Replaces the content of content_frame with a new GoLoginFragmentGameone through
                // the SDK's redirect helper, tagged by its class name.
                gameSDK.getRedirect().redirectToFragment(new GoLoginFragmentGameone(),
                        MResource.getIdByName(getActivity().getApplicationContext(), "id",
                                "content_frame"), "GoLoginFragmentGameone");

            }

        });

        registerVistor = (Button) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "inGameVistor"));
        sendOnClickRegisterData();

        ((LoginActivity) getActivity()).setBack("invisible");
        ((LoginActivity) getActivity()).setGear("invisible");
        ((LoginActivity) getActivity()).setClose("visible");
        // The LoginActivity casts above require this fragment to be hosted there; another activity
        // would throw ClassCastException.
        return rootView;
    }

    public void setParameter() {
        // Replaces the SDK and Layout with the activity's copies and points the SDK at this
        // fragment; the visitor button's listener was bound earlier, in onCreateView, to whatever
        // gameSDK held then.
        this.gameSDK = ((LoginActivity) getActivity()).getGameSDK();
        this.layout = ((LoginActivity) getActivity()).getLayout();
        gameSDK.setFragment(this);
        mgoFacebook.setGameSDK(gameSDK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the Google sign-in request code; everything else goes to Facebook
        if (requestCode == Google.RC_SIGN_IN) {
            google.handleSignInResult(data);
        } else {
            Log.d("DEBUG_MSG", "onActivityResult Request code : " + requestCode);
            // Logged before forwarding, so an unexpected request code shows up in the debug log.
            mgoFacebook.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("DEBUG_MSG", "connectionResult : " + connectionResult.toString());
    }


    public void setAcc(String vistorAcc) {
        this.vistorAcc = vistorAcc;
    }

    public void sendOnClickRegisterData() {
        setGameSDK();
        registerVistor.setOnClickListener(gameSDK);

    }

    /**
     * Gives the SDK the activity, this fragment, itself as redirect and the visitor button;
     * sendOnClickRegisterData calls this before setting the button listener.
     */
    public void setGameSDK() {
        gameSDK.setContext(getActivity());
        gameSDK.setFragment(this);
        gameSDK.setRedirect(gameSDK);
        gameSDK.setButton(registerVistor);
    }

    public Button getButton() {
        return registerVistor;
    }

    /**
     * Throws JSONException when status or msg is missing and NumberFormatException when status is
     * not an integer string. A status of 0, as in {"status":"0","msg":"ok"}, is passed to
     * setSaveInClient and then toasted as the localized status label, 0 and ok; any other status
     * gives the same toast without saving.
     */
    public void isSuccess(JSONObject response) throws JSONException {
        int status = Integer.parseInt(response.getString("status"));
        String message = response.getString("msg");
        if (status == 0) {
            gameSDK.setSaveInClient(response);
            Toast.makeText(getActivity(), GameSDK.getInstance().getMessage("status") + ":" + status + "  " + GameSDK.getInstance().getMessage("message") + ":  " + message, Toast.LENGTH_SHORT).show();


        } else {
            Toast.makeText(getActivity(), GameSDK.getInstance().getMessage("status") + ":" + status + "  " + GameSDK.getInstance().getMessage("message") + ":  " + message, Toast.LENGTH_SHORT).show();

        }
    }
}
