/*
 * Stand-in for Google Play services' sign-in options (sign-in service: not rebuilt here): the
 * server client id an ID token is asked for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    final String serverClientId;

    private GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private String serverClientId;

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
