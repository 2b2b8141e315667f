/*
 * Holds the style values for menu items: background and font colors for normal and pressed states,
 * an inactive alpha, font and font size, the four switch colors, and a next-arrow image URL.
 * applySharedConfigProperties fills values left unset from another MenuProperties, and three
 * methods turn the label, switch and arrow values into new Style objects.
 */
package com.bralevo.middle.model.menu;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.config.lobby.style.Style;

public class MenuProperties extends Properties {

    @SerializedName("item_background_color")
    private String itemBackgroundColor;

    @SerializedName("item_background_color_pressed")
    private String itemBackgroundColorPressed;

    /**
     * Kept as the raw JSON string; no method here turns it into a number.
     */
    @SerializedName("item_inactive_alpha")
    private String itemInactiveAlpha;

    @SerializedName("item_font")
    private String itemFont;

    @SerializedName("item_font_color")
    private String itemFontColor;

    @SerializedName("item_font_color_pressed")
    private String itemFontColorPressed;

    /**
     * Read as an int, so a missing key leaves 0, which the merge below counts as unset.
     */
    @SerializedName("item_font_size")
    private int itemFontSize;

    /**
     * The Java names do not follow the JSON keys: the two thumb colors are stored in the
     * switchBackground fields and the two tint colors in switchColor and switchColorTint.
     * toSwitchStyle hands each to the Style setter of the same Java name.
     */
    @SerializedName("switch_thumb_color_unselected_android")
    private String switchBackgroundUnselectedColor;

    @SerializedName("switch_thumb_color_selected_android")
    private String switchBackgroundColor;

    @SerializedName("switch_tint_color_unselected_android")
    private String switchColor;

    @SerializedName("switch_tint_color_selected_android")
    private String switchColorTint;

    @SerializedName("next_arrow_url")
    private String nextArrowUrl;

    @Override
    public void applySharedConfigProperties(@NonNull Properties properties) {
        // The base Properties fields are merged first. The fields below are filled only when the
        // shared properties are a MenuProperties, and each one only when this object left it
        // unset.
        super.applySharedConfigProperties(properties);
        if (properties instanceof MenuProperties) {
            MenuProperties configProperties = (MenuProperties) properties;
            // For the string fields, only null counts as unset, so any string this object already
            // holds, empty or not, is kept.
            if (itemBackgroundColor == null) {
                itemBackgroundColor = configProperties.itemBackgroundColor;
            }
            if (itemBackgroundColorPressed == null) {
                itemBackgroundColorPressed = configProperties.itemBackgroundColorPressed;
            }
            if (itemInactiveAlpha == null) {
                itemInactiveAlpha = configProperties.itemInactiveAlpha;
            }
            if (itemFont == null) {
                itemFont = configProperties.itemFont;
            }
            if (itemFontColor == null) {
                itemFontColor = configProperties.itemFontColor;
            }
            if (itemFontColorPressed == null) {
                itemFontColorPressed = configProperties.itemFontColorPressed;
            }
            // For the font size, zero or less counts as unset: a size of 0 or -1 with a shared
            // size of 14 becomes 14, while a size of 12 stays 12.
            if (itemFontSize <= 0) {
                itemFontSize = configProperties.itemFontSize;
            }
            if (switchBackgroundUnselectedColor == null) {
                switchBackgroundUnselectedColor = configProperties.switchBackgroundUnselectedColor;
            }
            if (switchBackgroundColor == null) {
                switchBackgroundColor = configProperties.switchBackgroundColor;
            }
            if (switchColor == null) {
                switchColor = configProperties.switchColor;
            }
            if (switchColorTint == null) {
                switchColorTint = configProperties.switchColorTint;
            }
            if (nextArrowUrl == null) {
                nextArrowUrl = configProperties.nextArrowUrl;
            }
        }
    }

    public void setItemBackgroundColor(String itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
    }

    public String getItemBackgroundColor() {
        return itemBackgroundColor;
    }

    public String getItemBackgroundColorPressed() {
        return itemBackgroundColorPressed;
    }

    public String getItemInactiveAlpha() {
        return itemInactiveAlpha;
    }

    public String getItemFont() {
        return itemFont;
    }

    public String getItemFontColor() {
        return itemFontColor;
    }

    public String getItemFontColorPressed() {
        return itemFontColorPressed;
    }

    public int getItemFontSize() {
        return itemFontSize;
    }

    public MenuProperties(MenuProperties menuProperties) {
        // Copies each field from the source, so the strings and the font size end up the same in
        // both objects.
        super(menuProperties);
        itemBackgroundColor = menuProperties.itemBackgroundColor;
        itemBackgroundColorPressed = menuProperties.itemBackgroundColorPressed;
        itemInactiveAlpha = menuProperties.itemInactiveAlpha;
        itemFont = menuProperties.itemFont;
        itemFontColor = menuProperties.itemFontColor;
        itemFontColorPressed = menuProperties.itemFontColorPressed;
        itemFontSize = menuProperties.itemFontSize;
        switchBackgroundUnselectedColor = menuProperties.switchBackgroundUnselectedColor;
        switchBackgroundColor = menuProperties.switchBackgroundColor;
        switchColor = menuProperties.switchColor;
        switchColorTint = menuProperties.switchColorTint;
        nextArrowUrl = menuProperties.nextArrowUrl;
    }

    /**
     * Builds a new Style on each call, carrying the item font, size and both font colors as label
     * values. Background colors, inactive alpha, switch colors and the arrow URL are not passed
     * on.
     */
    public Style toLabelStyle() {
        Style style = new Style();
        style.setLabelColor(itemFontColor);
        style.setLabelColorPressed(itemFontColorPressed);
        style.setLabelFont(itemFont);
        style.setLabelSize(itemFontSize);
        return style;
    }

    /**
     * Builds a new Style holding only the four switch colors.
     */
    public Style toSwitchStyle() {
        Style style = new Style();
        style.setSwitchBackgroundUnselectedColor(switchBackgroundUnselectedColor);
        style.setSwitchBackgroundColor(switchBackgroundColor);
        style.setSwitchColor(switchColor);
        style.setSwitchColorTint(switchColorTint);
        return style;
    }

    /**
     * Builds a new Style whose only set value is the next-arrow URL, used as its image URL.
     */
    public Style getArrowStyle() {
        Style style = new Style();
        style.setImageUrl(nextArrowUrl);
        return style;
    }
}
