/*
 * Stand-in for Unity's host activity (com.unity3d.player.UnityPlayerActivity): a plain Activity
 * that creates the player stand-in and makes itself the current activity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is never made the content view, and onResume never calls its resume, unlike
        // Unity's own activity.
        mUnityPlayer = new UnityPlayer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityPlayer.currentActivity = this;
    }
}
