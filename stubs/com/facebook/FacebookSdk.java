/*
 * Stand-in for the Facebook SDK's entry point (sign-in service: not rebuilt here): the login and
 * share parts refuse to start before it is initialised, as the SDK's own do.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    static void check() {
        if (!isInitialized()) {
            // Throws a plain FacebookException, unlike the SDK's own
            // FacebookSdkNotInitializedException subclass.
            throw new FacebookException("The SDK has not been initialized");
        }
    }
}
