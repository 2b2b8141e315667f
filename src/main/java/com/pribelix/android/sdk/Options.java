package com.pribelix.android.sdk;

/**
 * Settings given to {@link OlAndroidLibrary#init}.
 */
public class Options {
    public String appKey;
    public boolean disableAutoActivityTracking;
    public String gcmSenderId;
}
