/*
 * Groups four values, a version name, an integer build number, an assets version and a date held
 * as a plain String, set once in the constructor and read back through getters only.
 */
package com.bralevo.middle.lobby.model;

public class AboutInfo {
    private String versionName;
    private int buildNumber;
    private String assetsVersion;
    private String date;

    public AboutInfo(String versionName, int buildNumber, String assetsVersion, String date) {
        this.versionName = versionName;
        this.buildNumber = buildNumber;
        this.assetsVersion = assetsVersion;
        this.date = date;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public String getAssetsVersion() {
        return assetsVersion;
    }

    public String getDate() {
        return date;
    }
}
