/*
 * Writes debug messages under the DEBUG_MSG tag that the other classes log with too.
 */
package icf;

import android.util.Log;

/**
 * Small helpers shared by the SDK.
 */
public class tools {
    public static void debugLog(String msg) {
        Log.d("DEBUG_MSG", msg);
    }
}
