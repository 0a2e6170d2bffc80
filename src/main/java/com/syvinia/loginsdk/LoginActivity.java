/*
 * Hosts the login screens in one activity. It picks one of two layout sets from
 * MgoConfig.layoutNum, binds the header buttons, points the shared GameSDK at itself and loads the
 * first fragment chosen by the intent's from extra. Fragments are swapped into content_frame
 * through GameSDK's redirect, and setBack, setGear and setClose let other code show or hide the
 * header buttons. Closing, by the close button or by going back past the first screen, finishes
 * the activity. It calls the plugin's onResult only when this session began at the index screen,
 * marked by the saved sdk_fromLogin flag.
 */
package com.syvinia.loginsdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.syvinia.loginsdk.gamone.ChangePwFragmentGameone;
import com.syvinia.loginsdk.gamone.GearFragmentGameone;
import com.syvinia.loginsdk.gamone.IndexFragmentGameone;
import com.syvinia.loginsdk.gamone.VisitorLoginFragmentGameone;
import com.syvinia.loginsdk.hundle.ChangePwFragmentHundle;
import com.syvinia.loginsdk.hundle.GearFragmentHundle;
import com.syvinia.loginsdk.hundle.IndexFragmentHundle;
import com.syvinia.loginsdk.hundle.VisitorLoginFragmentHundle;

import generalClass.GameSDK;
import generalClass.Layout;
import generalClass.MResource;
import generalClass.MgoConfig;

import google.Google;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity {

    /**
     * Shared singleton; setParameter rebinds its context, activity and layout to this instance.
     */
    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();
    /**
     * Passed to isSettingEnable every time setParameter runs.
     */
    HashMap<String, String> postParam = new HashMap<String, String>();
    // Fragment Buttons Setting Related
    ImageButton closeButton;
    ImageButton gearButton;
    ImageButton backButton;
    String from;
    ToggleButton goLogin,googleLogin,facebookLogin,appleLogin,visitorLogin;
    private Google google = gameSDK.getGoogle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        // from picks the first screen in initFragment; a missing extra gives null, which leads to
        // the index screen.
        from = data.getStringExtra("from");
        Log.d("DEBUG_MSG", "from" + from + "intent" + data.getStringExtra("from"));
        // layoutNum 0: Gameone layout, 1: Hundle layout
        switch(MgoConfig.layoutNum){
            case 0 :
                setContentView(MResource.getIdByName(getApplication(), "layout", "loginsdk_main_gameone"));
                break;
            case 1 :
                setContentView(MResource.getIdByName(getApplication(), "layout", "loginsdk_main_hundle"));
                break;
        }
        // Buttons are bound right after the content view exists and before any fragment is loaded.
        initHeadingButton();

        setParameter();
        // Insert Fragment
        initFragment();

    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on resume so the shared GameSDK refers back to this activity after another
        // screen has set its context.
        setParameter();
    }

    public void setBack(String str) {
        if (str == "visible") {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
    }
    public void setGear(String str) {
        if (str == "visible") {
            gearButton.setVisibility(View.VISIBLE);
        } else {
            gearButton.setVisibility(View.INVISIBLE);
        }
    }
    public void setClose(String str) {
        if (str == "visible") {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }
    //Initial Parameter
    public void setParameter() {
        // The SDK gets this context, the layout and its own redirect before the layout is linked
        // back to it and settings are checked.
        gameSDK.setContext(LoginActivity.this);
        gameSDK.setLayout(layout);
        gameSDK.setRedirect(gameSDK);
        gameSDK.setActivity(LoginActivity.this);
        layout.setGameSDK(gameSDK);
        gameSDK.isSettingEnable(postParam);
    }

    public GameSDK getGameSDK() {
        return gameSDK;
    }

    public Layout getLayout() {
        return layout;
    }


    public void initHeadingButton() {
        // IDs are looked up by resource name, and both layout sets use the same names.
        closeButton = (ImageButton) findViewById(MResource.getIdByName(this.getApplication(), "id", "closeButton"));
        goLogin = (ToggleButton) findViewById(MResource.getIdByName(this.getApplication(), "id", "btnGoVistorLogin"));
        googleLogin = (ToggleButton) findViewById(MResource.getIdByName(this.getApplication(), "id", "btnGoogleLogin"));
        facebookLogin = (ToggleButton) findViewById(MResource.getIdByName(this.getApplication(), "id", "btnFacebookLogin"));
        appleLogin = (ToggleButton) findViewById(MResource.getIdByName(this.getApplication(), "id", "btnAppleLogin"));
        visitorLogin = (ToggleButton) findViewById(MResource.getIdByName(this.getApplication(), "id", "btnVisitorLogin"));
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the plugin notice below still runs.
                LoginActivity.this.finish();
                /**
                 * close sdk
                 */
                if (GameSDK.getInstance().getSaveData("sdk_fromLogin", "").equals("true")) {
                    gameSDK.getIPlugin().onResult();
                }
                // Clearing the flag stops a later close from sending the notice again unless the
                // index screen sets it anew.
                GameSDK.getInstance().setSaveInClient("sdk_fromLogin", "");

            }
        });

        gearButton = (ImageButton) findViewById(MResource.getIdByName(this.getApplication(), "id", "gearButton"));
        gearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The gear screen matches the active layout set.
                switch(MgoConfig.layoutNum){
                    case 0 :
                        gameSDK.getRedirect().redirectToFragment(new GearFragmentGameone(), MResource.getIdByName(LoginActivity.this.getApplication(), "id", "content_frame"), "GearFragmentGameone");
                        break;
                    case 1 :
                        gameSDK.getRedirect().redirectToFragment(new GearFragmentHundle(), MResource.getIdByName(LoginActivity.this.getApplication(), "id", "content_frame"), "GearFragmentHundle");

                        break;
                }

            }
        });

        backButton = (ImageButton) findViewById(MResource.getIdByName(this.getApplication(), "id", "backButton"));
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int count = fragmentManager.getBackStackEntryCount();
                // Pops only when more than one entry exists; with one or none, back acts like the
                // close button and ends the activity.
                if (count > 1 ) {
                    fragmentManager.popBackStack();
                }
                else {
                    if (GameSDK.getInstance().getSaveData("sdk_fromLogin", "").equals("true")) {
                        gameSDK.getIPlugin().onResult();
                    }
                    GameSDK.getInstance().setSaveInClient("sdk_fromLogin", "");

                    LoginActivity.this.finish();
                }

            }
        });
    }

    //Fragment setting
    public void initFragment() {
        // direct and alert open visitor login, and password opens change password; neither sets
        // sdk_fromLogin, so closing from them does not call onResult. Every other value, including
        // null, opens the index screen and sets the flag.
        if ("direct".equals(from) || "alert".equals(from)){
            switch(MgoConfig.layoutNum){
                case 0 :
                    gameSDK.getRedirect().redirectToFragment(new VisitorLoginFragmentGameone(), MResource.getIdByName(LoginActivity.this.getApplication(), "id", "content_frame"), "VisitorLoginFragmentGameone");
                    break;
                case 1 :
                    gameSDK.getRedirect().redirectToFragment(new VisitorLoginFragmentHundle(), MResource.getIdByName(LoginActivity.this.getApplication(), "id", "content_frame"), "VisitorLoginFragmentHundle");
                    break;
            }
        } else if ("password".equals(from)) {
            switch(MgoConfig.layoutNum){
                case 0 :
                    gameSDK.getRedirect().redirectToFragment(new ChangePwFragmentGameone(), MResource.getIdByName(LoginActivity.this.getApplication(), "id", "content_frame"), "ChangePwFragmentGameone");
                    break;
                case 1 :
                    gameSDK.getRedirect().redirectToFragment(new ChangePwFragmentHundle(), MResource.getIdByName(LoginActivity.this.getApplication(), "id", "content_frame"), "ChangePwFragmentHundle");
                    break;
            }

        } else {
            gameSDK.setSaveInClient("sdk_fromLogin", "true");
            switch(MgoConfig.layoutNum){
                case 0 :
                    gameSDK.getRedirect().redirectToFragment(new IndexFragmentGameone(), MResource.getIdByName(LoginActivity.this.getApplication(), "id", "content_frame"), "IndexFragmentGameone");
                    break;
                case 1 :
                    gameSDK.getRedirect().redirectToFragment(new IndexFragmentHundle(), MResource.getIdByName(LoginActivity.this.getApplication(), "id", "content_frame"), "IndexFragmentHundle");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {

        // The system back key is routed through whichever header button is visible, back first;
        // when neither is visible the key does nothing, because super is not called.
        if(backButton.getVisibility() == View.VISIBLE){
            backButton.performClick();
        }
        else if(closeButton.getVisibility() == View.VISIBLE)
        {
            closeButton.performClick();
        }
    }
}
