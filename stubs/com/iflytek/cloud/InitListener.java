/*
 * Stand-in for the iFlytek speech SDK's init callback (cloud speech service: not rebuilt here).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
