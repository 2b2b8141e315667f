/*
 * Connects the AppsFlyer SDK to the tracker layer. init registers this object as the conversion
 * listener and starts tracking, and events are forwarded to the SDK. A conversion result feeds two
 * stores: af_sub1 goes to the shared URL parameter store under the registration URL id, and
 * non-organic data goes to the AppsFlyerConversationData singleton. replaceUrlParameters then uses
 * the singleton to fill placeholders in registration URLs only.
 */
package com.bralevo.middle.analytics.appsflyer;

import android.app.Application;
import android.support.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.geturls.UrlIdParameterStore;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.UrlType;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker extends BaseTracker implements AppsFlyerConversionListener {

    private static final String AF_STATUS = "af_status";
    private static final String AF_SUB1 = "af_sub1";
    private static final String IS_FACEBOOK = "is_fb";
    private static final String NON_ORGANIC = "Non-organic";

    /**
     * Assigned only in init, which must run before sendTrackerEvent passes it to the SDK.
     */
    private Application application;
    private final UrlIdParameterStore urlIdParameterStore;

    public AppsFlyerTracker(MiddleLayer middle, @NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
        urlIdParameterStore = middle.getUrlIdParameterStore();
    }

    @Override
    public void init(Application application) {
        this.application = application;
        AppsFlyerLib.getInstance().setAndroidIdData(AndroidUtils.getAndroidDeviceId(application));
        AppsFlyerLib.getInstance().registerConversionListener(application, this);
        AppsFlyerLib.getInstance().startTracking(application, sdkInfo.getKey());
    }

    @Override
    public void sendTrackerEvent(TrackerEvent e) {
        // The params are copied into a new HashMap before they go to the SDK.
        AppsFlyerLib.getInstance().trackEvent(application, e.getName(), new HashMap<>(e.getParams()));
    }

    @Override
    protected void sendTrackerTag(TrackerTag trackerTag) {
        // No Tags in AppsFlyer
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversationData) {
        // containsKey is true even when the key maps to null, and in that case null is stored as
        // the value.
        if (conversationData.containsKey(AF_SUB1)) {
            Map<String, String> values = new HashMap<>();
            values.put(AF_SUB1, conversationData.get(AF_SUB1));
            urlIdParameterStore.addUrlIdParameters(UrlType.REGISTRATION.id(), values);
        }

        String status = conversationData.get(AF_STATUS);
        // The constant is the receiver, so a missing af_status counts as organic instead of
        // failing, and the singleton keeps its earlier values.
        if(NON_ORGANIC.equalsIgnoreCase(status)){
            boolean isFacebook = false;
            // Boolean.parseBoolean accepts only a case-insensitive "true", so any other text, an
            // absent key or a null value takes the standard-key path.
            if(conversationData.containsKey(IS_FACEBOOK) && conversationData.get(IS_FACEBOOK) != null) {
                isFacebook = Boolean.parseBoolean(conversationData.get(IS_FACEBOOK));
            }
            if(isFacebook){
                AppsFlyerConversationData.getInstance().setFacebookConversationData(conversationData);
            } else {
                AppsFlyerConversationData.getInstance().setConversationData(conversationData);
            }
        }
    }

    @Override
    public void onInstallConversionFailure(String s) {
        // No need in both
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversationData) {
        // No need in both
    }

    @Override
    public void onAttributionFailure(String s) {
        // No need in both
    }

    @Override
    public String replaceUrlParameters(String urlId, String url) {
        // Other URL ids pass through unchanged, and the id comparison ignores case.
        return UrlType.REGISTRATION.id().equalsIgnoreCase(urlId) ? AppsFlyerConversationData.getInstance().replaceUrlParameters(url) : url;
    }

}
