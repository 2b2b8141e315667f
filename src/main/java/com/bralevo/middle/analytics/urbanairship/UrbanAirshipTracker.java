/*
 * Connects the tracker interface to the UAirship SDK. init builds config options from the
 * development and production key/secret pairs in SdkInfo and starts the SDK on the main thread.
 * Events become custom analytics events, and tags become push tags on the device.
 */
package com.bralevo.middle.analytics.urbanairship;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.analytics.CustomEvent;

import java.util.Map;

public class UrbanAirshipTracker extends BaseTracker {

    public UrbanAirshipTracker(@NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    public void init(final Application application) {
        // Production mode is chosen when the application is not debuggable, meaning
        // FLAG_DEBUGGABLE is clear. Otherwise the development key and secret apply, with debug
        // logging.
        final AirshipConfigOptions options =
                new AirshipConfigOptions.Builder()
                        .setDevelopmentAppKey(sdkInfo.getDevelopment().getKey())
                        .setDevelopmentAppSecret(sdkInfo.getDevelopment().getSecret())
                        .setDevelopmentLogLevel(Log.DEBUG)
                        .setProductionAppKey(sdkInfo.getProduction().getKey())
                        .setProductionAppSecret(sdkInfo.getProduction().getSecret())
                        .setInProduction((application.getApplicationInfo().flags
                                & ApplicationInfo.FLAG_DEBUGGABLE) == 0)
                        .build();

        // takeOff is posted to the main looper, so it runs after init returns rather than during
        // it.
        new Handler(application.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UAirship.takeOff(application, options);
            }
        });
    }

    @Override
    public void sendTrackerEvent(TrackerEvent event) {
        CustomEvent.Builder builder = new CustomEvent.Builder(event.getName());
        // Every param is added as a string property under its own key.
        for (Map.Entry<String, String> data : event.getParams().entrySet()) {
            builder.addProperty(data.getKey(), data.getValue());
        }
        UAirship.shared().getAnalytics().addEvent(builder.create());
    }

    @Override
    protected void sendTrackerTag(TrackerTag tag) {
        // Only the tag's value is added as a tag, and its name and type are not used.
        UAirship.shared().getPushManager().editTags()
                .addTag(tag.getValue())
                .apply();
    }
}
