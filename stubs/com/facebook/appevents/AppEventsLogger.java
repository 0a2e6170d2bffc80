/*
 * Stand-in for the Facebook SDK's app-event logger (ad service: not rebuilt here). It only logs.
 */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        // Only logs, where the SDK reports an app activation to Facebook.
        Log.d("Facebook", "activateApp " + application.getPackageName());
    }
}
