/*
 * Stand-in for the iFlytek speech SDK's result piece (cloud speech service: not rebuilt here).
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
