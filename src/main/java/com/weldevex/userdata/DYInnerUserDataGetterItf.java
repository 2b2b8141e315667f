package com.weldevex.userdata;

import org.json.JSONObject;

/**
 * What the library knows of the user, the app and the device.
 */
public interface DYInnerUserDataGetterItf {

    String getSectionID();

    String getUserID();

    String getPageViewUniqueID();

    String getUserAffinities();

    /**
     * True once the server's init answer gave the section and user ids.
     */
    boolean isUserDataReadyForReports();

    String getHostingAppName();

    String getHostingAppVersion();

    String getDeviceName();

    String getPlatformOS();

    String getLanguage();

    String getManufacturer();

    String getOsName();

    String getOsVersion();

    /**
     * The identity fields sent with every report, as a new object each call.
     */
    JSONObject toJson();
}
