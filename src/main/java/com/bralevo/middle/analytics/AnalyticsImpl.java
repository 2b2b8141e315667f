/*
 * Builds a TrackersHub from the licensee SDK configuration and routes application events through
 * it. The hub starts empty, so no tracker receives events until init has run, and a second init
 * clears the list and rebuilds it. sendEvent adds a one-time first-login event backed by a
 * persisted setting. sendUrlEvent turns a URL type id into a named event with the action as its
 * {url} placeholder.
 */
package com.bralevo.middle.analytics;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.analytics.appsflyer.AppsFlyerTracker;
import com.bralevo.middle.analytics.branch.BranchTracker;
import com.bralevo.middle.analytics.gts.GoogleTagManagerTracker;
import com.bralevo.middle.analytics.localytics.DyApiTracker;
import com.bralevo.middle.analytics.localytics.LocalyticsTracker;
import com.bralevo.middle.analytics.mexos.MexosAppsFlyerTracker;
import com.bralevo.middle.analytics.pribelix.PribeLixTracker;
import com.bralevo.middle.analytics.pt.PtTracker;
import com.bralevo.middle.analytics.urbanairship.UrbanAirshipTracker;
import com.bralevo.middle.model.config.LicenseeSdkConfig;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.settings.Settings;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;

public class AnalyticsImpl implements Analytics {

    /**
     * These names are compared case-insensitively with each SdkInfo name; this constant's value is
     * "Firebase", so the configuration must use that name to get a GoogleTagManagerTracker.
     */
    private static final String GOOGLE_TAG_MANAGER = "Firebase";
    private static final String LOCALYTICS = "Localytics";
    private static final String BRALEVO_ANALYTICS = "Bralevo Analytics";
    private static final String MEXOS_APPSFLYER = "Mexos AppsFlyer";
    private static final String APPSFLYER = "AppsFlyer";
    private static final String BRANCH = "Branch";
    private static final String OTHER_LEVELS = "PribeLix";
    private static final String URBAN_AIRSHIP = "UrbanAirship";
    private static final String DYSDK = "DYSDK";
    /**
     * Settings key telling whether the first sign-in is still to be tracked; when it is absent the
     * default is true.
     */
    private static final String IS_FIRST_LOGIN = "first_login";

    private final TrackersHub tracker;
    private final Context context;
    private final Settings settings;

    public AnalyticsImpl(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
        tracker = new TrackersHub();
    }

    @Override
    public void init(Application app, final MiddleLayer middleLayer) {
        final LicenseeSdkConfig sdkConfig = middleLayer.getRepository().getSdkConfig();
        // Clearing first keeps repeated init calls from adding duplicate trackers.
        tracker.clearTrackers();
        // An SdkInfo whose name matches no constant is ignored, and two entries with the same name
        // each add a tracker.
        for (SdkInfo info : sdkConfig.getSdks()) {
            String s = info.getName();
            if (BRALEVO_ANALYTICS.equalsIgnoreCase(s)) {
                tracker.addTracker(new PtTracker(context, middleLayer, info));
            }else if (LOCALYTICS.equalsIgnoreCase(s)) {
                tracker.addTracker(new LocalyticsTracker(info));
            }else if (DYSDK.equalsIgnoreCase(s)) {
                tracker.addTracker(new DyApiTracker(info));
            }else if (MEXOS_APPSFLYER.equalsIgnoreCase(s)) {
                tracker.addTracker(new MexosAppsFlyerTracker(middleLayer, info));
            }else if (APPSFLYER.equalsIgnoreCase(s)) {
                tracker.addTracker(new AppsFlyerTracker(middleLayer, info));
            }else if(BRANCH.equalsIgnoreCase(s)) {
                tracker.addTracker(new BranchTracker(info));
            } else if(OTHER_LEVELS.equalsIgnoreCase(s)) {
                tracker.addTracker(new PribeLixTracker(info));
            }else if(GOOGLE_TAG_MANAGER.equalsIgnoreCase(s)) {
                tracker.addTracker(new GoogleTagManagerTracker(info));
            } else if(URBAN_AIRSHIP.equalsIgnoreCase(s)) {
                tracker.addTracker(new UrbanAirshipTracker(info));
            }
        }
        // Trackers are initialised only after all of them have been added, in configuration order.
        tracker.init(app);
    }


    @Override
    public void sendEvent(AnalyticsEvent event) {
        // The first "on_sign_in", compared ignoring case, emits "on_first_login" before the
        // sign-in event itself, then stores false so later sign-ins skip it.
        if (event.getAction().equalsIgnoreCase("on_sign_in") && settings.getCustomBool(IS_FIRST_LOGIN, true)) {
            tracker.sendEvent(Events.just("on_first_login"));
            settings.setCustomValue(IS_FIRST_LOGIN, false);
        }
        tracker.sendEvent(event);
    }

    @Override
    public Tracker getTracker() {
        return tracker;
    }

    @Override
    public void sendUrlEvent(String url, String action) {
        String eventType = eventTypeForUrlId(url);
        if (eventType != null) {
            tracker.sendEvent(Events.just(eventType).withPlaceholder("{url}", action));
        }
    }

    /**
     * Compares eventId with each UrlType id ignoring case. Only deposit, promotions, registration,
     * withdraw and transactions have event names; any other or unknown id gives null, and
     * sendUrlEvent then sends nothing.
     */
    @Nullable
    private String eventTypeForUrlId(String eventId) {
        for (UrlType urlType : UrlType.values()) {
            if (urlType.id().equalsIgnoreCase(eventId)) {
                if (urlType == UrlType.DEPOSIT) {
                    return "deposit_opened";
                }
                else if (urlType == UrlType.PROMOTIONS) {
                    return "promotions_opened";
                }
                else if (urlType == UrlType.REGISTRATION) {
                    return "registration_opened";
                }
                else if (urlType == UrlType.WITHDRAW) {
                    return "withdraw_opened";
                }
                else if (urlType == UrlType.TRANSACTIONS) {
                    return "transaction_history_opened";
                }
            }
        }
        return null;
    }

    /**
     * The hub passes the value through each tracker in turn.
     */
    @Override
    public String replaceUrlParameters(String action, String value) {
        return tracker.replaceUrlParameters(action, value);
    }
}
