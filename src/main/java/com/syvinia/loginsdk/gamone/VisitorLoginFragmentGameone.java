/*
 * Shows the screen a visitor sees after a guest login, with the back, gear and close controls of
 * LoginActivity hidden. One toggle opens UpgradeFragmentGameone in content_frame; the other button
 * closes the activity and then continues through the redirect's callback. newInstance always hands
 * back one shared instance.
 */
package com.syvinia.loginsdk.gamone;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.syvinia.loginsdk.LoginActivity;

import generalClass.GameSDK;
import generalClass.MResource;

public class VisitorLoginFragmentGameone extends Fragment {
    GameSDK gameSDK = GameSDK.getInstance();
    Button registerVistor;
    private String vistorAcc;

    /**
     * Created by the JVM on the first newInstance call; later calls return the same object.
     */
    private static class Holder {
        static final VisitorLoginFragmentGameone INSTANCE = new VisitorLoginFragmentGameone();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public static VisitorLoginFragmentGameone newInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved by name through MResource, so loginsdk_visitor_login_gameone must
        // exist among the app's layouts.
        View rootView = inflater.inflate(MResource.getIdByName(getActivity().getApplicationContext(), "layout", "loginsdk_visitor_login_gameone"), container, false);


        ((LoginActivity) getActivity()).setBack("invisible");
        ((LoginActivity) getActivity()).setGear("invisible");
        ((LoginActivity) getActivity()).setClose("invisible");

        // A new UpgradeFragmentGameone is made on each click, while this fragment stays the shared
        // instance.
        ToggleButton guest_upgrade = (ToggleButton) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "guest_upgrade"));
        guest_upgrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("DEBUG_MSG", "visitor");
                gameSDK.getRedirect().redirectToFragment(new UpgradeFragmentGameone(),
                        MResource.getIdByName(getActivity().getApplicationContext(), "id",
                                "content_frame"), "UpgradeFragmentGameone");

            }

        });

        registerVistor = (Button) rootView.findViewById(
                MResource.getIdByName(getActivity().getApplicationContext(), "id", "inGameVistor"));
        registerVistor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity is finished first and the callback's next() runs afterwards;
                // getActivity() is read at click time, so the fragment must still be attached.
                getActivity().finish();
                gameSDK.getRedirect().getCallback().next();

            }

        });
        return rootView;
    }


}
