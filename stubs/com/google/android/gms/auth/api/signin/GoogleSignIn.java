/*
 * Stand-in for Google Play services' sign-in entry point (sign-in service: not rebuilt here). The
 * account is read from the intent the sign-in app returned: extras "id" and "id_token"; none
 * (a cancelled sign-in) gives null.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * Returns the account, or null, where Play services returns a Task that fails when the sign-in
     * is cancelled.
     */
    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return null;
        }
        return new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token"));
    }
}
