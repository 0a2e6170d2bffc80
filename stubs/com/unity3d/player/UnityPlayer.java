/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): the engine is not
 * rebuilt here. It keeps every message the app sends to the game, so a run can read them back,
 * and logs each one.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Each message as {gameObject, method, arg}, in the order sent. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        messages.add(new String[]{gameObject, method, arg});
        Log.i("Unity", gameObject + "." + method + "(" + arg + ")");
    }

    /**
     * Does nothing, where the engine's player passes focus changes and resumes on to the running
     * game.
     */
    public void windowFocusChanged(boolean hasFocus) {
    }

    public void resume() {
    }
}
