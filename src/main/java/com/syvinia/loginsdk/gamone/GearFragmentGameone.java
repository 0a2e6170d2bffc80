/*
 * Inflates the settings layout and sets the LoginActivity header buttons. It fills the list from
 * the PrefAdapter that MgoConfig holds, and a click on the button opens the change-password form.
 * Subclasses change the look through layoutName and the form through changePassword.
 */
package com.syvinia.loginsdk.gamone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.MResource;

/**
 * Settings screen: the pref entries of the settings (a click opens an entry's page) and the way
 * to change the password.
 */
public class GearFragmentGameone extends Fragment {
    GameSDK gameSDK = GameSDK.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is found by name through MResource, so a subclass's layoutName decides which
        // one is used.
        View rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", layoutName()), container, false);
        ((LoginActivity) getActivity()).setBack("visible");
        ((LoginActivity) getActivity()).setGear("invisible");
        ((LoginActivity) getActivity()).setClose("invisible");
        ListView prefList = (ListView) rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "prefList"));
        // The rows and their clicks come from MgoConfig's adapter; a row click opens that entry's
        // page through PrefAdapter.
        prefList.setAdapter(gameSDK.getMgoConfig().getPrefAdapter());
        rootView.findViewById(MResource.getIdByName(getActivity().getApplicationContext(), "id", "btnChangePassword"))
                .setOnClickListener(v -> {
                    // A new form is made on each click, and its simple class name is the
                    // back-stack tag, so Back returns to these settings.
                    Fragment changePw = changePassword();
                    gameSDK.getRedirect().redirectToFragment(changePw,
                            MResource.getIdByName(getActivity().getApplicationContext(), "id", "content_frame"),
                            changePw.getClass().getSimpleName());
                });
        return rootView;
    }

    protected String layoutName() {
        return "loginsdk_gear_gameone";
    }

    /**
     * The hook for the layout family: the Hundle settings return their own form here.
     */
    protected Fragment changePassword() {
        return new ChangePwFragmentGameone();
    }
}
