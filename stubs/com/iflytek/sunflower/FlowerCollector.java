/*
 * Stand-in for the iFlytek usage statistics collector (cloud service: not rebuilt here). It only logs.
 */
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

public class FlowerCollector {
    public static void onEvent(Context context, String eventId) {
        Log.d("FlowerCollector", eventId);
    }
}
