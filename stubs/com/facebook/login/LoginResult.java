/*
 * Stand-in for the Facebook SDK's login result (sign-in service: not rebuilt here), read from the
 * intent the sign-in returns: extras "access_token" and "user_id".
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(Intent data) {
        accessToken = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
