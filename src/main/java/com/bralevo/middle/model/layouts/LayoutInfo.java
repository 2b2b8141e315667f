/*
 * Describes one layout as read by Gson from JSON: its id, name, language and icon, the regulation
 * it applies to, flags for how game icons are drawn, a placeholder image and color, a licensee
 * config string, and portrait and landscape screen backgrounds. The class declares getters and no
 * setters or constructor, so its values come only from the JSON or from the initializers.
 */
package com.bralevo.middle.model.layouts;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.model.RegulationType;

@SuppressWarnings("unused")
public class LayoutInfo {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("language")
    private String language;

    @SerializedName("icon")
    private String icon;

    /**
     * The class has an implicit no-argument constructor that Gson uses, so this initializer runs
     * and DEFAULT remains when the JSON has no "regulation" key.
     */
    @SerializedName("regulation")
    private RegulationType regulationType = RegulationType.DEFAULT;

    /**
     * This and the other boolean flags read false when their keys are missing from the JSON.
     */
    @SerializedName("gameIconWithBg")
    private boolean gameIconWithBg;

    @SerializedName("gameIconWithName")
    private boolean gameIconWithName;

    @SerializedName("licensee_config")
    private String licenseeConfig;

    @SerializedName("placeholder_image")
    private String placeholderImage;

    /**
     * The JSON key is "placeholder_background_color", while code reads the value through
     * getPlaceholderBgColor.
     */
    @SerializedName("placeholder_background_color")
    private String placeholderBgColor;

    @SerializedName("playIconBottomRight")
    private boolean playIconBottomRight;

    @SerializedName("screen_background_landscape")
    private String screenBackgroundLandscape;

    @SerializedName("screen_background_portrait")
    private String screenBackgroundPortrait;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getIcon() {
        return icon;
    }

    public RegulationType getRegulationType() {
        return regulationType;
    }

    public boolean isGameIconWithBg() {
        return gameIconWithBg;
    }

    public boolean isGameIconWithName() {
        return gameIconWithName;
    }

    public String getLicenseeConfig() {
        return licenseeConfig;
    }

    public String getPlaceholderImage() {
        return placeholderImage;
    }

    public String getPlaceholderBgColor() {
        return placeholderBgColor;
    }

    public boolean isPlayIconBottomRight() {
        return playIconBottomRight;
    }

    public String getScreenBackgroundPortrait() {
        return screenBackgroundPortrait;
    }

    public String getScreenBackgroundLandscape() {
        return screenBackgroundLandscape;
    }
}
