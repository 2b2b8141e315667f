/*
 * Initialises the imported SDK from the key and sender id in SdkInfo, with automatic activity
 * tracking turned off.
 */
package com.bralevo.middle.sdk.pribelix;

import android.app.Application;

import com.pribelix.android.sdk.OlAndroidLibrary;
import com.pribelix.android.sdk.Options;
import com.bralevo.middle.model.sdk.SdkInfo;

/**
 * Sets up the PribeLix SDK once, even if init is called repeatedly.
 */
public class PribeLix {
    public static void init(Application application, SdkInfo sdkInfo) {
        // The library's own initialised flag is the guard, so a later call with different SdkInfo
        // changes nothing.
        if (!OlAndroidLibrary.isInitialised()) {
            Options options = new Options();
            options.appKey = sdkInfo.getKey();
            options.disableAutoActivityTracking = true;
            options.gcmSenderId = sdkInfo.getGcmSenderId();

            OlAndroidLibrary.init(application, options);
        }
    }
}
