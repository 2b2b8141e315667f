package com.bralevo.unified;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bralevo.unified.ice";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "netUnifiedICEUiUnified";
    public static final int VERSION_CODE = 2213;
    public static final String VERSION_NAME = "18.2.12";
    // Fields from product flavor: netUnifiedICE
    public static final String FLAVOR_network = "netUnifiedICE";
    // Fields from product flavor: uiUnified
    public static final String FLAVOR_ui = "uiUnified";
}
