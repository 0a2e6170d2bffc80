/*
 * Stand-in for the attribution SDK (ad service: not rebuilt here). It keeps the dev key tracking
 * was started with and every event it is given, so a run can read them back; conversion data
 * reaches the listener only when a run hands it some (deliverConversionData).
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One event as it was given. */
    public static class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    /** Every event given, in order. */
    public final List<Event> events = new CopyOnWriteArrayList<>();
    /** The dev key of the last startTracking, or null. */
    public volatile String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        // Only keeps the key and logs, where the real SDK's startTracking begins reporting the
        // app's launches to the attribution service.
        this.devKey = devKey;
        Log.d("AppsFlyer", "startTracking " + application.getPackageName());
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        this.listener = listener;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // The event is only recorded and logged here, where the real SDK sends each in-app event
        // to the service.
        events.add(new Event(eventName, eventValues));
        Log.d("AppsFlyer", eventName + " " + eventValues);
    }

    /** What the service does once it has attributed the install: hand its data to the listener. */
    public void deliverConversionData(Map<String, Object> conversionData) {
        listener.onConversionDataSuccess(conversionData);
    }
}
