/*
 * Wraps the AppsFlyer library as a singleton. The nested holder class creates the instance on the
 * first getInstance call, and the JVM's class initialization makes that happen once even across
 * threads. startTracking starts the library with the configured app id, and conversion registers a
 * listener that keeps the latest attribution data and may post it on. The event methods send named
 * events that carry a tag.
 */
package statistic;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.syvinia.api.Networking;

import generalClass.GameSDK;
import generalClass.MgoConfig;

import java.util.HashMap;
import java.util.Map;

public class Appsflyer {
    private static class Holder {
        static final Appsflyer INSTANCE = new Appsflyer();
    }

    public static Appsflyer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Empty until the first conversion answer, then replaced as a whole by each later one.
     * getConversionData hands out this same map, not a copy.
     */
    private Map<String, Object> conversionData = new HashMap<String, Object>();

    public void startTracking(Activity activity) {
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), MgoConfig.appsFlyerId);
    }

    // keeps the conversion data for SdkApi's extra, and posts it to the settings' url when they allow it
    public void conversion(Activity activity) {
        AppsFlyerLib.getInstance().registerConversionListener(activity, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                Log.d("DEBUG_MSG", "conversion data : " + data);
                conversionData = data;
                // The data is kept whether or not the post is allowed.
                if (GameSDK.getInstance().getMgoConfig().isAllowToCallConversionUrl()) {
                    HashMap<String, String> postFields = new HashMap<String, String>();
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        // The post form takes only strings, so each value becomes text; a null
                        // value becomes "null".
                        postFields.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    // The answer is only logged; nothing is retried.
                    new Networking().execute(GameSDK.getInstance().getMgoConfig().getConversionUrl(), postFields, MgoConfig.timeout,
                            (Networking.Callback) response -> Log.d("DEBUG_MSG", "conversion url : " + response));
                }
            }
        });
    }

    public void finishTutorialV2(Context context, String tag) {
        track(context, "af_tutorial_completion", tag);
    }

    public void createRole(Context context, String tag) {
        track(context, "create_role", tag);
    }

    // the event is named by the share tag of the platform, or by the platform where it has none
    public void share(Context context, String platform, String tag, String result, String error) {
        // For example, a platform with no share tag sends an event named after the platform
        // itself.
        String eventName = GameSDK.getInstance().getMgoConfig().getAppsFlyerTag("share", platform);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("tag", tag);
        eventValue.put("result", result);
        eventValue.put("error", error);
        // null result or error values are passed into the event values as they are.
        AppsFlyerLib.getInstance().trackEvent(context, eventName == null ? platform : eventName, eventValue);
    }

    public Map<String, Object> getConversionData() {
        return conversionData;
    }

    private void track(Context context, String eventName, String tag) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("tag", tag);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
    }
}
