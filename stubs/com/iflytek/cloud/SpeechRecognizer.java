/*
 * Stand-in for the iFlytek speech recognizer (cloud speech service: not rebuilt here).
 * SKELETON: to be completed.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
    }
}
