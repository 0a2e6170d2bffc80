/*
 * Stand-in for the Facebook SDK's callback manager (sign-in service: not rebuilt here). The login
 * button and the share dialog start an activity for a result with their own request code; the
 * app hands every activity result here, and the part that started it reads its outcome from the
 * returned intent: not OK is a cancel, an "error" extra an error, anything else a success.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final int SHARE_REQUEST_CODE = 0xface + 1;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, FacebookCallback<Intent>> callbacks = new HashMap<>();

    /** Registers the callback of a part that starts activities with this request code. */
    public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, Function<Intent, T> result) {
        FacebookSdk.check();
        callbacks.put(requestCode, new FacebookCallback<Intent>() {
            @Override
            public void onSuccess(Intent data) {
                callback.onSuccess(result.apply(data));
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callback.onError(error);
            }
        });
    }

    /** True when the result belongs to a Facebook part. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<Intent> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else if (data == null || data.hasExtra("error")) {
            callback.onError(new FacebookException(data == null ? "no result" : data.getStringExtra("error")));
        } else {
            callback.onSuccess(data);
        }
        return true;
    }
}
