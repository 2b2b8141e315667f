// Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener (com.appsflyer:af-android-sdk), which no
// registry this build uses serves: the callbacks AppsFlyer makes with install attribution data.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
