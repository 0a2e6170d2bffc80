/*
 * Implemented by the game. UnityGame's start, changeAcc and startStatistic store it on GameSDK, so
 * later SDK answers reach this instance.
 */
package unity_plugin;

import android.content.Context;

/**
 * The SDK's answer to the game: a login (or account change) with its account, a failure or a
 * close, and the in-game settings.
 */
public interface IPlugin {
    void onResult(String uid, String mgoAcc, String cp_uid, String token, Context context);

    void onResult();

    void onSetting(String setting);
}
