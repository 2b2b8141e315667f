/*
 * One app offered by the licensee, read by Gson from snake_case JSON keys and exposed through
 * getters. installed is transient, so Gson neither reads nor writes it. It starts false and only
 * setInstalled changes it.
 */
package com.bralevo.middle.model;

import com.google.gson.annotations.SerializedName;

/**
 * Another app of the licensee offered in the "more apps" screens; installed is worked out on the
 * device, not read from JSON.
 */
public class AppInfo {
    @SerializedName("application_id")
    private String applicationId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("google_play_link")
    private String googlePlayLink;
    @SerializedName("icon_image")
    private String iconImage;
    @SerializedName("cover_image")
    private String coverImage;
    /**
     * A separate cover image for tablet landscape. Its getter returns null when the JSON lacks it
     * and does not fall back to coverImage.
     */
    @SerializedName("cover_image_tab_land")
    private String coverImageTabLand;

    /**
     * Must be set again after each parse, because a freshly parsed AppInfo reports false.
     */
    private transient boolean installed;

    public String getApplicationId() {
        return applicationId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getGooglePlayLink() {
        return googlePlayLink;
    }

    public String getIconImage() {
        return iconImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getCoverImageTabLand() {
        return coverImageTabLand;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
