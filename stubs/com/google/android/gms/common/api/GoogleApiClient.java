/*
 * Stand-in for Google Play services' API client (sign-in service: not rebuilt here).
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    private boolean connected;

    public void connect() {
        // Connected at once, where the real client connects asynchronously and reports the outcome
        // through callbacks.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
