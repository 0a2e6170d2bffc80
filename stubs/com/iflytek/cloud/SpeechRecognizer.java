/*
 * Stand-in for the iFlytek speech recognizer (cloud speech service: not rebuilt here). There is
 * no microphone or cloud behind it: a session begins with startListening and ends its speech with
 * stopListening; the recognition pieces (sn, words, last or not) and errors of a session are what
 * a run hands it through deliverResult / deliverError, passed to the listener in the cloud's JSON
 * result format.
 */
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    // The listener of the current session; results may still come after stopListening.
    private RecognizerListener listener;
    private boolean listening;

    /** The recognizer is single: the last one created. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(ErrorCode.SUCCESS);
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /** There is no engine to tune: every parameter is taken. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listening = true;
        listener.onBeginOfSpeech();
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        if (listening) {
            listening = false;
            listener.onEndOfSpeech();
        }
    }

    /** One piece of the current session: {"sn":sn,"ls":isLast,"ws":[{"cw":[{"w":word}]},...]}. */
    public void deliverResult(int sn, boolean isLast, String... words) throws JSONException {
        JSONArray ws = new JSONArray();
        for (String w : words) {
            ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", w))));
        }
        String json = new JSONObject().put("sn", sn).put("ls", isLast).put("ws", ws).toString();
        RecognizerListener l = listener;
        if (isLast) {
            end();
        }
        l.onResult(new RecognizerResult(json), isLast);
    }

    /** The session ends with the error. */
    public void deliverError(SpeechError error) {
        RecognizerListener l = listener;
        end();
        l.onError(error);
    }

    private void end() {
        listening = false;
        listener = null;
    }
}
