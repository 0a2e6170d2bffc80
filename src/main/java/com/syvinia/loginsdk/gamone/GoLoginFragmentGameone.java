/*
 * Shows the account and password form and hands its button to GameSDK. GameSDK reads getAccount
 * and getPassword by reflection, posts the login and calls isSuccess with the answer. The fields
 * are set in onCreateView, so the getters and isSuccess work only after the view exists.
 * UpgradeFragmentGameone reuses all of this with its own layout and button.
 */
package com.syvinia.loginsdk.gamone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.MResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account + password login. The click is handled by GameSDK; the status line shows the server's
 * msg, and a status 0 answer is kept in the client store.
 */
public class GoLoginFragmentGameone extends Fragment {
    GameSDK gameSDK = GameSDK.getInstance();
    EditText account;
    EditText password;
    TextView statusMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", layoutName()), container, false);
        ((LoginActivity) getActivity()).setBack("visible");
        ((LoginActivity) getActivity()).setGear("visible");
        ((LoginActivity) getActivity()).setClose("invisible");
        account = (EditText) rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "loginAccount"));
        password = (EditText) rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "loginPassword"));
        statusMessage = (TextView) rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        Button login = (Button) rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", buttonName()));
        // GameSDK records this fragment, so a click's answer goes to whichever form registered
        // last before the click.
        gameSDK.setContext(getActivity());
        gameSDK.setFragment(this);
        // GameSDK itself is the listener; it tells the request by the button's resource entry
        // name, which buttonName has to match.
        login.setOnClickListener(gameSDK);
        return rootView;
    }

    protected String layoutName() {
        return "loginsdk_gologin_gameone";
    }

    /** The button GameSDK tells the request by. */
    protected String buttonName() {
        return "btnAccountLogin";
    }

    public String getAccount() {
        // GameSDK reads this by reflection under this exact name; under another name the account
        // would be sent as an empty string.
        return account.getText().toString();
    }

    public String getPassword() {
        return password.getText().toString();
    }

    public void isSuccess(JSONObject response) throws JSONException {
        statusMessage.setText(response.getString("msg"));
        // A status 0 answer has every key stored, including uid, account, source and token, which
        // GameSDK.getCallback later reads.
        if (Integer.parseInt(response.getString("status")) == 0) {
            gameSDK.setSaveInClient(response);
        }
    }
}
