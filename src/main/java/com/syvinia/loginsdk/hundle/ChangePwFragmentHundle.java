/*
 * Collects an account, the old password and the new password twice, and leaves the change request
 * to the shared GameSDK. onCreateView binds the fields, hides the status label and makes GameSDK
 * the button's click listener; the getters expose the current field text. onResume sets the
 * activity title and passes the status label to the SDK, and isSuccess shows the server's msg in
 * that label.
 */
package com.syvinia.loginsdk.hundle;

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
import generalClass.Layout;
import generalClass.MResource;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwFragmentHundle extends Fragment {
    EditText changeNormalAcc;
    EditText oldPassword;
    EditText newPassword;
    EditText repeatNewPassword;
    TextView statusMessage;

    GameSDK gameSDK = GameSDK.getInstance();
    Layout layout = new Layout();
    Button changePassword;

    /**
     * Unlike the visitor screens, each call builds a new fragment.
     */
    public static Fragment newInstance() {
        return new ChangePwFragmentHundle();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(GameSDK.getInstance().getMessage("changePassword"));
        // Hands the SDK this view's label on each resume; statusMessage is already set because
        // onCreateView runs earlier.
        GameSDK.getInstance().setStatusMessage(statusMessage);
    }

    protected String layoutName() {
        return "loginsdk_changepw_hundle";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", layoutName()), container, false);
        ((LoginActivity) getActivity()).setBack("visible");
        ((LoginActivity) getActivity()).setGear("visible");
        ((LoginActivity) getActivity()).setClose("invisible");
        changeNormalAcc = (EditText) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "changeNormalAcc"));
        oldPassword = (EditText) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "oldPassword"));
        newPassword = (EditText) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "newPassword"));
        repeatNewPassword = (EditText) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "repeatNewPassword"));
        changePassword = (Button) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "changePassword"));
        statusMessage = (TextView) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "statusMessage"));
        // Stays hidden until isSuccess reveals it with a reply.
        statusMessage.setVisibility(View.INVISIBLE);
        sendOnClickChangePassword();
        return rootView;
    }

    /**
     * Unlike the gameone index screen, no redirect or button is registered here, only the context
     * and this fragment.
     */
    public void setGameSDK() {
        gameSDK.setContext(getActivity());
        gameSDK.setFragment(this);

    }

    /**
     * Each getter reads the field text at call time, so it returns what the user has typed up to
     * that moment.
     */
    public String getNormalAcc() {
        return changeNormalAcc.getText().toString();
    }

    public String getOldPassword() {
        return oldPassword.getText().toString();
    }

    public String getNewPassword() {
        return newPassword.getText().toString();
    }

    public String getRepeatNewPassword() {
        return repeatNewPassword.getText().toString();
    }

    /**
     * Throws JSONException for a missing key and NumberFormatException for a non-numeric status.
     * The label is made visible and given msg, so {"status":"1","msg":"done"} displays done.
     */
    public void isSuccess(JSONObject response) throws JSONException {
        int status = Integer.parseInt(response.getString("status"));
        String message = response.getString("msg");
        statusMessage.setVisibility(View.VISIBLE);
        if (status == 1) {

            statusMessage.setText(message);

        } else {
            statusMessage.setText(message);
        }
    }

    //設定此Fragment的監聽器與外部活動的按鈕動作
    public void sendOnClickChangePassword() {
        // setGameSDK runs first, so the SDK holds this fragment before the button can deliver any
        // click.
        setGameSDK();
        changePassword.setOnClickListener(gameSDK);
    }
}
