package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The licensee's other apps: all of them for the more apps screen, and the ones shown on the main
 * screen.
 */
public class MoreAppsConfig {
    @SerializedName("apps")
    private List<AppInfo> appsInfo;
    @SerializedName("main_screen_apps")
    private List<AppInfo> mainScreenAppsInfo;

    public List<AppInfo> getAppsInfo() {
        if (appsInfo == null) {
            appsInfo = new ArrayList<>();
        }
        return appsInfo;
    }

    public List<AppInfo> getMainScreenAppsInfo() {
        if (mainScreenAppsInfo == null) {
            mainScreenAppsInfo = new ArrayList<>();
        }
        return mainScreenAppsInfo;
    }
}
