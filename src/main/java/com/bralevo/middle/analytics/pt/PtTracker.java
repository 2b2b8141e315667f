/*
 * Reports analytics events as HTTP GET requests to the host URL from SdkInfo. Each event's name
 * and params become query parameters, followed by a fixed block of user, brand, language, device
 * and time data. The URL is built on the caller's thread and fetched on a private background
 * thread. Of the tracker operations only sendTrackerEvent acts, since init, tags, screens and user
 * data are no-ops. When no user is logged in, a generated id is stored in the middle layer's
 * settings and reused.
 */
package com.bralevo.middle.analytics.pt;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.analytics.AbstractTracker;
import com.bralevo.middle.analytics.ITrackerData;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.network.NetworkConfiguration;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.nativeclient.utils.HttpUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PtTracker extends AbstractTracker {

    private static final String LANG = "Lang";
    private static final String USER = "user";
    private static final String BRAND = "brand";
    private static final String PT_TRACKING_USER_ID = "ptTrackingUserId";
    private static final String ACTION = "event";
    /**
     * There is one worker thread, so requests go out one at a time in the order events were sent.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Context context;
    private final MiddleLayer middleLayer;

    public PtTracker(Context context, MiddleLayer middleLayer, SdkInfo sdkInfo) {
        super(sdkInfo);
        this.context = context;
        this.middleLayer = middleLayer;
        sdkInfo.getHost();
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void sendTrackerEvent(TrackerEvent event) {

        // The host is the base URL, and the event name goes under the "event" key ahead of the
        // event's own params.
        Uri.Builder builder = Uri.parse(sdkInfo.getHost()).buildUpon();

        builder.appendQueryParameter(ACTION, event.getName());

        // Keys are not de-duplicated, so a param that reuses a fixed key such as "user" appears
        // twice in the query.
        for (Map.Entry<String, String> data : event.getParams().entrySet()) {
            builder.appendQueryParameter(data.getKey(), data.getValue());
        }

        builder = applyAdditionalData(builder);
        // Login state, orientation and timestamp are captured here, when the event is sent, not
        // when the request later runs.
        final String url = builder.build().toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Any failure, including IOException, is swallowed, so the event is lost with no
                // retry.
                try {
                    makeRequest(url);
                } catch (Exception e) {
                    //ignore
                }
            }
        });
    }

    @Override
    protected void sendTrackerTag(TrackerTag tag) {

    }

    @Override
    public void tagTrackerScreen(String title) {

    }

    @Override
    public void updateWithTrackerData(ITrackerData userData) {

    }

    private Uri.Builder applyAdditionalData(Uri.Builder builder) {
        // The same login flag picks both the user value and the Mode, which is "Real" when logged
        // in and "Fun" otherwise.
        boolean isLoggedIn = middleLayer.getUserService().getUserState().isLoggedIn;
        if (isLoggedIn) {
            builder.appendQueryParameter(USER, middleLayer.getUserService().getUserState().userName);
        } else {
            builder.appendQueryParameter(USER, getOfflineUserName());
        }
        builder.appendQueryParameter(BRAND, sdkInfo.getBrandName());

        NetworkConfiguration networkConfiguration = middleLayer.getNetwork().getNetworkConfiguration();

        builder.appendQueryParameter(LANG, networkConfiguration.getLanguage());
        builder.appendQueryParameter("CustName1", "devType");
        builder.appendQueryParameter("CustVal1", AndroidUtils.getDeviceType());
        builder.appendQueryParameter("CustName2", "os");
        builder.appendQueryParameter("CustVal2", "Android " + Build.VERSION.SDK_INT);
        builder.appendQueryParameter("Ctype", "Native Client");
        builder.appendQueryParameter("Cplat", "mobile");
        builder.appendQueryParameter("Skin", networkConfiguration.getCasinoName());
        builder.appendQueryParameter("Mode", isLoggedIn ? "Real" : "Fun");
        builder.appendQueryParameter("CustName3", "browser");
        builder.appendQueryParameter("CustVal3", "Android Webview");
        builder.appendQueryParameter("CustName4", "orientation");
        builder.appendQueryParameter("CustVal4", AndroidUtils.isLandscapeMode(context) ? "Landscape" : "Portrait");
        builder.appendQueryParameter("CustName5", "orientation");
        builder.appendQueryParameter("CustVal5", "Native");
        builder.appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
        // This is the display name of the default time zone in the default locale.
        builder.appendQueryParameter("timezone", Calendar.getInstance().getTimeZone().getDisplayName());
        return builder;
    }

    /**
     * The id is created only when settings hold none, then stored under ptTrackingUserId and
     * reused. It is two random hex digits, each from 0 to 15, followed by the current millisecond
     * time in hex. For example, digits 3 and 10 with a time of 1000000000000 give "3a" +
     * "e8d4a51000" = "3ae8d4a51000".
     */
    private String getOfflineUserName() {
        String trackingUserId = middleLayer.getSettings().getCustomString(PT_TRACKING_USER_ID);
        if (TextUtils.isEmpty(trackingUserId)) {
            trackingUserId = "";
            for (int i = 0; i < 2; i++) {
                trackingUserId += Integer.toString((int) Math.floor(Math.random() * 16.0), 16);
            }

            long time = System.currentTimeMillis();
            trackingUserId += Long.toString(time, 16);
            middleLayer.getSettings().setCustomValue(PT_TRACKING_USER_ID, trackingUserId);
        }
        return trackingUserId;
    }

    private void makeRequest(String url) throws IOException {
        // The downloaded response text is discarded, since only the request matters.
        HttpUtils.downloadText(url, null);
    }
}
