/*
 * Stand-in for the attribution SDK's conversion listener (ad service: not rebuilt here).
 */
package com.appsflyer;

import java.util.Map;

/**
 * Has only the success callback; AppsFlyer's interface also declares onConversionDataFail,
 * onAppOpenAttribution and onAttributionFailure.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);
}
