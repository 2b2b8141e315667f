/*
 * Holds one node of the lobby styling config as parsed by Gson: colors, fonts, images, switch,
 * seek bar, progress and text field settings, an optional "content" list of child Styles, and
 * navigation and header sections. Children are found by their element_id through getContentStyle,
 * which builds a lookup map on first use. After parsing, applySharedConfigStyle links a shared
 * Style into this node and each descendant. Each node then fills its still-unset values from the
 * shared style's content entry that has the same id, and getContentStyle and getProperties fall
 * back to the shared style when this node has no answer. The copy constructor rebuilds a node with
 * new gradient, section, property and shared-style objects, but its content list holds the same
 * child instances.
 */
package com.bralevo.middle.model.config.lobby.style;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.config.lobby.NavigationSection;
import com.bralevo.middle.model.config.lobby.Section;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most settings are optional, and the merge treats a null String or GradientStyle, an int of zero
 * or less, or a false boolean as unset. A field can therefore only gain a value from the shared
 * style, never lose one.
 */
public class Style {

    /**
     * Holds the raw JSON string, meant to be one of the TYPE_ constants below. Nothing checks it
     * at runtime, since the Type annotation is kept only in source.
     */
    @SerializedName("element_type")
    private String type;

    /**
     * Used as the key when getContentStyle indexes a parent's content and when
     * applySharedConfigStyle looks this node up in the shared style.
     */
    @SerializedName("element_id")
    private String id;

    @SerializedName("button_color")
    private String buttonColor;

    @SerializedName("view_color")
    private String viewColor;

    @SerializedName("button_name")
    private String buttonName;

    @SerializedName("button_color_selected")
    private String buttonSelectedColor;

    @SerializedName("button_color_pressed")
    private String buttonPressedColor;

    @SerializedName("gradient_style")
    private GradientStyle gradientStyle;

    @SerializedName("gradient_style_pressed")
    private GradientStyle gradientStylePressed;

    @SerializedName("gradient_style_selected")
    private GradientStyle gradientStyleSelected;

    @SerializedName("button_image_default")
    private String buttonImageDefault;

    @SerializedName("button_font")
    private String buttonFont;

    @SerializedName("button_style")
    private String buttonStyle;

    @SerializedName("button_font_color")
    private String buttonFontColor;

    @SerializedName("button_font_color_highlighted")
    private String buttonFontColorHighlighted;

    /**
     * Gson leaves this at 0 when the key is absent, and applySharedValues treats that as unset.
     */
    @SerializedName("button_font_size")
    private int buttonFontSize;

    @SerializedName("button_border_color")
    private String buttonBorderColor;

    @SerializedName("button_border_pressed_color")
    private String buttonBorderPressedColor;


    /**
     * A false here cannot override a true from the shared style, because applySharedValues
     * replaces only false values.
     */
    @SerializedName("button_font_all_caps")
    private boolean buttonFontAllCaps;

    @SerializedName("button_image")
    private String buttonImage;

    @SerializedName("button_image_pressed")
    private String buttonImagePressed;

    @SerializedName("button_image_selected")
    private String buttonImageSelected;

    @SerializedName("button_image_activated")
    private String buttonImageActivated;

    @SerializedName("button_image_disabled")
    private String buttonImageDisabled;

    @SerializedName("button_image_inactive")
    private String buttonImageInactive;

    @SerializedName("button_image_color")
    private String buttonImageColor;

    @SerializedName("button_left_icon")
    private String buttonLeftIcon;

    @SerializedName("button_right_icon")
    private String buttonRightIcon;

    @SerializedName("round_left_top")
    private boolean roundLeftTop;

    @SerializedName("round_left_bottom")
    private boolean roundLeftBottom;

    @SerializedName("round_right_top")
    private boolean roundRightTop;

    @SerializedName("round_right_bottom")
    private boolean roundRightBottom;

    @SerializedName("label_color")
    private String labelColor;

    @SerializedName("label_link_color")
    private String labelLinkColor;

    @SerializedName("label_color_pressed")
    private String labelColorPressed;

    @SerializedName("label_color_activated")
    private String labelColorActivated;

    @SerializedName("text_field_color")
    private String textFieldColor;

    @SerializedName("text_field_hint_color")
    private String textFieldHintColor;

    @SerializedName("text_field_background_color")
    private String textFieldBackgroundColor;

    @SerializedName("text_field_border_color")
    private String textFieldBorderColor;

    /**
     * Never filled from the shared style; only its JSON value or a copy sets it.
     */
    @SerializedName("text_field_secured")
    private boolean textFieldSecured;

    @SerializedName("text_field_input_type")
    private String textFieldInputType;

    @SerializedName("text_field_size")
    private int textFieldSize;

    @SerializedName("text_field_image_left")
    private String textFieldImageLeft;

    @SerializedName("text_field_image_right")
    private String textFieldImageRight;

    @SerializedName("label_font")
    private String labelFont;

    @SerializedName("text_underline")
    private boolean textUnderline;

    @SerializedName("label_size")
    private int labelSize;

    @SerializedName("label_text")
    private String labelText;

    @SerializedName("button_URL")
    private String buttonUrl;

    @SerializedName("image_URL")
    private String imageUrl;

    @SerializedName("image_URL_pressed")
    private String imageUrlPressed;

    @SerializedName("image_URL_activated")
    private String imageUrlActivated;

    @SerializedName("image_URL_land")
    private String imageUrlLand;

    @SerializedName("image_URL_land_pressed")
    private String imageUrlLandPressed;

    @SerializedName("image_URL_land_activated")
    private String imageUrlLandActivated;

    @SerializedName("image_landscape")
    private String imageLandscape;

    @SerializedName("image_background")
    private String imageBackground;

    /**
     * The JSON key speaks of the thumb while the field name speaks of the background; the getter
     * returns switchBackgroundColor when this one is null.
     */
    @SerializedName("switch_thumb_color_unselected_android")
    private String switchBackgroundUnselectedColor;

    @SerializedName("switch_thumb_color_selected_android")
    private String switchBackgroundColor;

    @SerializedName("switch_tint_color_unselected_android")
    private String switchColor;

    @SerializedName("switch_tint_color_selected_android")
    private String switchColorTint;

    @SerializedName("seekbar_thumb_color")
    private String seekBarThumbColor;

    @SerializedName("seekbar_progress_color")
    private String seekBarProgressColor;

    /**
     * Java identifiers cannot start with a digit, so the field takes a leading underscore while
     * the JSON key keeps its leading 3.
     */
    @SerializedName("3_dots_menu_divider_color")
    private String _3DotsMenuDividerColor;

    /**
     * Child Styles, each identified by its id. applySharedConfigStyle passes its shared style on
     * to each of them, and getContentStyle indexes them.
     */
    @SerializedName("content")
    private List<Style> content;

    /**
     * Never merged from the shared style, and null when the JSON omits the key.
     */
    @SerializedName("navigation")
    private List<NavigationSection> navigationSectionList;

    @SerializedName("header")
    private List<Section> headerSectionList;

    /**
     * The node's own properties win. getProperties falls back to the shared style's only when this
     * is null, and applySharedConfigStyle merges shared properties into this object only when it
     * is non-null.
     */
    @SerializedName("properties")
    private Properties properties;

    /**
     * Not merged from the shared style; the copy constructor assigns this reference directly
     * rather than building a new Alignment.
     */
    @SerializedName("text_alignment")
    private Alignment textAlignment;

    @SerializedName("text_color")
    private String textColor;

    @SerializedName("text_all_caps")
    private boolean textAllCaps;

    @SerializedName("text_background_color")
    private String textBackgroundColor;

    @SerializedName("bar_background_color")
    private String barBackgroundColor;

    @SerializedName("progress_outer_circle_color")
    private String progressOuterCircleColor;

    @SerializedName("progress_inner_circle_color")
    private String progressInnerCircleColor;

    @SerializedName("progress_active_color")
    private String progressActiveColor;

    @SerializedName("progress_inactive_color")
    private String progressInactiveColor;

    @SerializedName("progress_play_image_URL")
    private String progressPlayImageUrl;

    /**
     * Inherited like the other booleans: a false here takes the shared value, a true stays true.
     */
    @SerializedName("no_elevation")
    private boolean isNoElevation;

    /**
     * Set by applySharedConfigStyle and rebuilt by the copy constructor. As a non-transient field
     * without SerializedName, default Gson settings would also read and write it under its field
     * name.
     */
    private Style sharedConfigStyle;
    /**
     * Lazy index of content by id, built on the first getContentStyle call. Gson skips it because
     * it is transient, and the copy constructor leaves it null so a copy builds its own index.
     */
    private transient Map<String, Style> contentMap;


    public String getButtonName() {
        return buttonName;
    }

    public Alignment getTextAlignment() {
        return textAlignment;
    }

    public String get3DotsMenuDividerColor() {
        return _3DotsMenuDividerColor;
    }

    public String getButtonBorderColor() {
        return buttonBorderColor;
    }

    public String getButtonBorderPressedColor() {
        return buttonBorderPressedColor;
    }

    public void setButtonBorderColor(String buttonBorderColor) {
        this.buttonBorderColor = buttonBorderColor;
    }

    /**
     * Android lint checks that values passed where this annotation is placed are one of the five
     * constants. With SOURCE retention nothing of it is left after compiling.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_BUTTON, TYPE_IMAGE, TYPE_LABEL, TYPE_VIEW, TYPE_SCREEN})
    public @interface Type {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The five values the Type annotation allows for element_type.
     */
    public static final String TYPE_BUTTON = "button";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_LABEL = "label";
    public static final String TYPE_VIEW = "view";
    public static final String TYPE_SCREEN = "screen";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getViewColor() {
        return viewColor;
    }

    public void setViewColor(String color) {
        this.viewColor = color;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonSelectedColor() {
        return buttonSelectedColor;
    }

    public void setButtonSelectedColor(String buttonSelectedColor) {
        this.buttonSelectedColor = buttonSelectedColor;
    }

    public void setButtonPressedColor(String buttonPressedColor) {
        this.buttonPressedColor = buttonPressedColor;
    }

    public String getButtonPressedColor() {
        return buttonPressedColor;
    }

    public GradientStyle getGradientStyle() {
        return gradientStyle;
    }

    public void setGradientStyle(GradientStyle gradientStyle) {
        this.gradientStyle = gradientStyle;
    }

    public GradientStyle getGradientStylePressed() {
        return gradientStylePressed;
    }

    public GradientStyle getGradientStyleSelected() {
        return gradientStyleSelected;
    }

    public void setButtonFont(String buttonFont) {
        this.buttonFont = buttonFont;
    }

    public String getButtonFont() {
        return buttonFont;
    }

    public void setButtonFontColor(String buttonFontColor) {
        this.buttonFontColor = buttonFontColor;
    }

    public String getButtonFontColor() {
        return buttonFontColor;
    }

    public String getButtonFontColorHighlighted() {
        return buttonFontColorHighlighted;
    }

    public void setButtonFontSize(int buttonFontSize) {
        this.buttonFontSize = buttonFontSize;
    }

    public int getButtonFontSize() {
        return buttonFontSize;
    }

    public void setButtonFontAllCaps(boolean buttonFontAllCaps) {
        this.buttonFontAllCaps = buttonFontAllCaps;
    }

    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public boolean isButtonFontAllCaps() {
        return buttonFontAllCaps;
    }

    public String getButtonImage() {
        return buttonImage;
    }

    public void setButtonImage(String buttonImage) {
        this.buttonImage = buttonImage;
    }

    public void setButtonImageDefault(String buttonImageDefault) {
        this.buttonImageDefault = buttonImageDefault;
    }

    public void setButtonImagePressed(String buttonImagePressed) {
        this.buttonImagePressed = buttonImagePressed;
    }

    public void setButtonImageSelected(String buttonImageSelected) {
        this.buttonImageSelected = buttonImageSelected;
    }

    public void setButtonImageActivated(String buttonImageActivated) {
        this.buttonImageActivated = buttonImageActivated;
    }

    public void setButtonImageDisabled(String buttonImageDisabled) {
        this.buttonImageDisabled = buttonImageDisabled;
    }

    public String getButtonImageInactive() {
        return buttonImageInactive;
    }

    public void setButtonImageInactive(String buttonImageInactive) {
        this.buttonImageInactive = buttonImageInactive;
    }

    public void setImageBackground(String imageBackground) {
        this.imageBackground = imageBackground;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrlLand(String imageUrl) {
        this.imageUrlLand = imageUrl;
    }

    public String getImageLandscape() {
        return imageLandscape;
    }

    public void setImageLandscape(String imageLandscape) {
        this.imageLandscape = imageLandscape;
    }

    public String getLabelLinkColor() {
        return labelLinkColor;
    }

    public void setLabelLinkColor(String labelLinkColor) {
        this.labelLinkColor = labelLinkColor;
    }

    public String getButtonImageDefault() {
        return buttonImageDefault;
    }

    public String getButtonImagePressed() {
        return buttonImagePressed;
    }

    public String getButtonImageSelected() {
        return buttonImageSelected;
    }

    public String getButtonImageActivated() {
        return buttonImageActivated;
    }

    public String getButtonImageDisabled() {
        return buttonImageDisabled;
    }

    public String getButtonLeftIcon() {
        return buttonLeftIcon;
    }

    public String getButtonRightIcon() {
        return buttonRightIcon;
    }

    public String getButtonImageColor() {
        return buttonImageColor;
    }

    public boolean isRoundLeftTop() {
        return roundLeftTop;
    }

    public boolean isRoundLeftBottom() {
        return roundLeftBottom;
    }

    public boolean isRoundRightTop() {
        return roundRightTop;
    }

    public boolean isRoundRightBottom() {
        return roundRightBottom;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColorPressed(String labelColorPressed) {
        this.labelColorPressed = labelColorPressed;
    }

    public String getLabelColorPressed() {
        return labelColorPressed;
    }

    public String getLabelColorActivated() {
        return labelColorActivated;
    }

    public void setLabelColorActivated(String labelColorActivated) {
        this.labelColorActivated = labelColorActivated;
    }

    public void setLabelFont(String labelFont) {
        this.labelFont = labelFont;
    }

    public String getLabelFont() {
        return labelFont;
    }

    public void setLabelSize(int labelSize) {
        this.labelSize = labelSize;
    }

    public int getLabelSize() {
        return labelSize;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public boolean isTextUnderline() {
        return textUnderline;
    }

    /**
     * Returns the list itself, which is null when the JSON had no content key but never null on a
     * copy. Edits made after the first getContentStyle call are not seen by lookups, since the
     * index is not rebuilt.
     */
    public List<Style> getContent() {
        return content;
    }

    public Properties getProperties() {
        // Falls back only one level: it reads the shared style's properties field directly rather
        // than calling its getProperties, so a shared style's own shared style is never consulted.
        // With this node's properties null and the shared style's set, the shared object is
        // returned; with neither set, the result is null.
        return properties != null ? properties : sharedConfigStyle != null ? sharedConfigStyle.properties : null;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrlPressed() {
        return imageUrlPressed;
    }

    public String getImageUrlActivated() {
        return imageUrlActivated;
    }

    public String getImageUrlLand() {
        return imageUrlLand;
    }

    public String getImageUrlLandPressed() {
        return imageUrlLandPressed;
    }

    public String getImageUrlLandActivated() {
        return imageUrlLandActivated;
    }

    public String getImageBackground() {
        return imageBackground;
    }

    public String getSwitchBackgroundUnselectedColor() {
        // With the unselected color null and the selected color set to X, X is returned; if both
        // are null, the result is null.
        return switchBackgroundUnselectedColor != null ? switchBackgroundUnselectedColor : switchBackgroundColor;
    }

    public void setSwitchBackgroundUnselectedColor(String switchBackgroundUnselectedColor) {
        this.switchBackgroundUnselectedColor = switchBackgroundUnselectedColor;
    }

    public String getSwitchBackgroundColor() {
        return switchBackgroundColor;
    }

    public String getSwitchColor() {
        return switchColor;
    }

    public String getSwitchColorTint() {
        return switchColorTint;
    }

    public void setSwitchBackgroundColor(String switchBackgroundColor) {
        this.switchBackgroundColor = switchBackgroundColor;
    }

    public void setSwitchColor(String switchColor) {
        this.switchColor = switchColor;
    }

    public void setSwitchColorTint(String switchColorTint) {
        this.switchColorTint = switchColorTint;
    }

    public String getSeekBarThumbColor() {
        return seekBarThumbColor;
    }

    public String getSeekBarProgressColor() {
        return seekBarProgressColor;
    }

    public String getTextFieldColor() {
        return textFieldColor;
    }

    public String getTextFieldHintColor() {
        return textFieldHintColor;
    }

    public String getTextFieldBackgroundColor() {
        return textFieldBackgroundColor;
    }

    public String getTextFieldBorderColor() {
        return textFieldBorderColor;
    }

    public boolean isTextFieldSecured() {
        return textFieldSecured;
    }

    public String getTextFieldInputType() {
        return textFieldInputType;
    }

    public int getTextFieldSize() {
        return textFieldSize;
    }

    public String getTextFieldImageLeft() {
        return textFieldImageLeft;
    }

    public String getTextFieldImageRight() {
        return textFieldImageRight;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    public String getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public String getBarBackgroundColor() {
        return barBackgroundColor;
    }

    public String getProgressOuterCircleColor() {
        return progressOuterCircleColor;
    }

    public String getProgressInnerCircleColor() {
        return progressInnerCircleColor;
    }

    public String getProgressActiveColor() {
        return progressActiveColor;
    }

    public String getProgressInactiveColor() {
        return progressInactiveColor;
    }

    public String getProgressPlayImageUrl() {
        return progressPlayImageUrl;
    }

    public boolean isNoElevation() {
        return isNoElevation;
    }

    public void setNoElevation(boolean isNoElevation) {
        this.isNoElevation = isNoElevation;
    }

    /**
     * Returned as parsed, or as rebuilt by the copy constructor; it is never filled from the
     * shared style.
     */
    @Nullable
    public List<NavigationSection> getNavigationSectionList() {
        return navigationSectionList;
    }

    /**
     * Like the navigation list, this is never merged from the shared style and is null when the
     * JSON omits "header".
     */
    @Nullable
    public List<Section> getHeaderSectionList() {
        return headerSectionList;
    }

    @Nullable
    public Style getContentStyle(String elementId) {
        // The map is built once and then reused, so changes to content after the first lookup are
        // not reflected. An absent content list leaves the map empty, which sends every lookup to
        // the fallback.
        if (contentMap == null) {
            contentMap = new HashMap<>();
            if (content != null) {
                for (Style elem : content) {
                    // When two children share an id, the later one in the list replaces the
                    // earlier. A child with no id is stored under HashMap's null key.
                    contentMap.put(elem.getId(), elem);
                }
            }
        }

        // Falls back to the shared config style when the element isn't defined here
        Style style = contentMap.get(elementId);
        if (style == null) {
            // The recursive call lets lookups walk a chain of shared styles. If the shared style
            // also lacks the id, it asks its own shared style, and so on, until one has the id or
            // a link is null.
            style = sharedConfigStyle != null ? sharedConfigStyle.getContentStyle(elementId) : null;
        }
        return style;
    }

    /**
     * Writes inherited values into the fields themselves, so it has to run before getters are
     * relied on. Calling it again replaces the shared link but keeps values already filled,
     * because applySharedValues only writes unset fields.
     */
    public void applySharedConfigStyle(@NonNull Style sharedConfigStyle) {
        this.sharedConfigStyle = sharedConfigStyle;

        // The merge goes into this node's own Properties object. When this node has none, nothing
        // is merged, and getProperties later returns the shared object itself.
        Properties properties = sharedConfigStyle.getProperties();
        if (properties != null && this.properties != null) {
            this.properties.applySharedConfigProperties(properties);
        }

        // Values come from the shared style's content entry with this node's id, not from the
        // shared style's own top-level fields. For example, a node with id "login" and no
        // buttonColor takes buttonColor from the shared content entry whose id is "login"; if
        // there is no such entry, the fields are left as they are. This call also builds the
        // shared style's index if it was not built yet.
        Style style = sharedConfigStyle.getContentStyle(id);
        if (style != null) {
            applySharedValues(style);
        }

        // Each child receives the same shared style as this node. A child is therefore matched by
        // its own id against the shared style's top-level content, not against the children of the
        // shared entry that matched this node.
        if (content != null && !content.isEmpty()) {
            for (Style elem: content) {
                elem.applySharedConfigStyle(sharedConfigStyle);
            }
        }
    }

    // Fills only the values that are still unset with those of the shared style
    protected void applySharedValues(@NonNull Style style) {
        // Several fields are never inherited here: id, type, buttonName, buttonImageDefault,
        // buttonImageDisabled, buttonImageInactive, buttonImageColor, the four corner flags,
        // labelLinkColor, textUnderline, textFieldSecured, textFieldInputType, textAlignment, the
        // divider color, and the content, navigation and header lists. Properties are merged
        // separately in applySharedConfigStyle.
        if (viewColor == null) {
            viewColor = style.viewColor;
        }

        if (buttonColor == null) {
            buttonColor = style.buttonColor;
        }

        if (buttonSelectedColor == null) {
            buttonSelectedColor = style.buttonSelectedColor;
        }

        if (buttonPressedColor == null) {
            buttonPressedColor = style.buttonPressedColor;
        }

        if (buttonFont == null) {
            buttonFont = style.buttonFont;
        }

        if (buttonStyle == null) {
            buttonStyle = style.buttonStyle;
        }

        if (buttonFontColor == null) {
            buttonFontColor = style.buttonFontColor;
        }

        if (buttonFontColorHighlighted == null) {
            buttonFontColorHighlighted = style.buttonFontColorHighlighted;
        }

        // Sizes of zero or less count as unset. With 0 here and 14 in the shared entry the result
        // is 14; 12 stays 12; a negative value is also replaced; if the shared value is also 0,
        // the size stays 0.
        if (buttonFontSize <= 0) {
            buttonFontSize = style.buttonFontSize;
        }

        // A boolean can only move from false to true here. False with a shared true gives true,
        // and true stays true whatever the shared value is.
        if (!buttonFontAllCaps) {
            buttonFontAllCaps = style.buttonFontAllCaps;
        }

        if (!isNoElevation) {
            isNoElevation = style.isNoElevation;
        }

        if (buttonImage == null) {
            buttonImage = style.buttonImage;
        }

        if (buttonImagePressed == null) {
            buttonImagePressed = style.buttonImagePressed;
        }

        if (buttonImageSelected == null) {
            buttonImageSelected = style.buttonImageSelected;
        }

        if (buttonImageActivated == null) {
            buttonImageActivated = style.buttonImageActivated;
        }

        if (labelColor == null) {
            labelColor = style.labelColor;
        }

        if (labelColorPressed == null) {
            labelColorPressed = style.labelColorPressed;
        }

        if (labelColorActivated == null) {
            labelColorActivated = style.labelColorActivated;
        }

        if (labelFont == null) {
            labelFont = style.labelFont;
        }

        if (labelSize <= 0) {
            labelSize = style.labelSize;
        }

        if (labelText == null) {
            labelText = style.labelText;
        }

        if (buttonUrl == null) {
            buttonUrl =  style.buttonUrl;
        }

        if (imageUrl == null) {
            imageUrl =  style.imageUrl;
        }

        if (imageUrlPressed == null) {
            imageUrlPressed =  style.imageUrlPressed;
        }

        if (imageUrlActivated == null) {
            imageUrlActivated =  style.imageUrlActivated;
        }

        if (textFieldColor == null) {
            textFieldColor =  style.textFieldColor;
        }

        if (textFieldHintColor == null) {
            textFieldHintColor =  style.textFieldHintColor;
        }

        if (textFieldBackgroundColor == null) {
            textFieldBackgroundColor =  style.textFieldBackgroundColor;
        }

        if (textFieldBorderColor == null) {
            textFieldBorderColor =  style.textFieldBorderColor;
        }

        if (textFieldSize <= 0) {
            textFieldSize =  style.textFieldSize;
        }

        if (textFieldImageLeft == null) {
            textFieldImageLeft =  style.textFieldImageLeft;
        }

        if (textFieldImageRight == null) {
            textFieldImageRight =  style.textFieldImageRight;
        }

        if (imageUrlLand == null) {
            imageUrlLand =  style.imageUrlLand;
        }

        if (imageUrlLandPressed == null) {
            imageUrlLandPressed =  style.imageUrlLandPressed;
        }

        if (imageUrlLandActivated == null) {
            imageUrlLandActivated =  style.imageUrlLandActivated;
        }

        if (imageLandscape == null) {
            imageLandscape = style.imageLandscape;
        }

        if (imageBackground == null) {
            imageBackground = style.imageBackground;
        }

        // Copied raw rather than through the getter, so the getter's fallback to
        // switchBackgroundColor still applies afterwards, using the selected color that the next
        // step may inherit.
        if (switchBackgroundUnselectedColor == null) {
            switchBackgroundUnselectedColor = style.switchBackgroundUnselectedColor;
        }

        if (switchBackgroundColor == null) {
            switchBackgroundColor = style.switchBackgroundColor;
        }

        if (switchColor == null) {
            switchColor = style.switchColor;
        }

        if (switchColorTint == null) {
            switchColorTint = style.switchColorTint;
        }

        if (seekBarThumbColor == null) {
            seekBarThumbColor = style.seekBarThumbColor;
        }

        if (seekBarProgressColor == null) {
            seekBarProgressColor = style.seekBarProgressColor;
        }

        // Builds a new GradientStyle from the shared one instead of taking its reference, so the
        // two Styles do not hold the same gradient object. Nothing happens when the shared value
        // is null.
        if (gradientStyle == null && style.gradientStyle != null) {
            gradientStyle = new GradientStyle(style.gradientStyle);
        }

        if (gradientStylePressed == null && style.gradientStylePressed != null) {
            gradientStylePressed = new GradientStyle(style.gradientStylePressed);
        }

        if (gradientStyleSelected == null && style.gradientStyleSelected != null) {
            gradientStyleSelected = new GradientStyle(style.gradientStyleSelected);
        }

        if (buttonLeftIcon == null) {
            buttonLeftIcon = style.buttonLeftIcon;
        }

        if (buttonRightIcon == null) {
            buttonRightIcon = style.buttonRightIcon;
        }

        if (textColor == null) {
            textColor = style.textColor;
        }

        if (!textAllCaps) {
            textAllCaps = style.textAllCaps;
        }

        if (textBackgroundColor == null) {
            textBackgroundColor = style.textBackgroundColor;
        }

        if (barBackgroundColor == null) {
            barBackgroundColor = style.barBackgroundColor;
        }

        if (buttonBorderColor == null) {
            buttonBorderColor = style.buttonBorderColor;
        }

        if (buttonBorderPressedColor == null) {
            buttonBorderPressedColor = style.buttonBorderPressedColor;
        }

        if (progressOuterCircleColor == null) {
            progressOuterCircleColor = style.progressOuterCircleColor;
        }

        if (progressInnerCircleColor == null) {
            progressInnerCircleColor = style.progressInnerCircleColor;
        }

        if (progressActiveColor == null) {
            progressActiveColor = style.progressActiveColor;
        }

        if (progressInactiveColor == null) {
            progressInactiveColor = style.progressInactiveColor;
        }

        if (progressPlayImageUrl == null) {
            progressPlayImageUrl = style.progressPlayImageUrl;
        }
    }

    /**
     * Gson uses a no-argument constructor like this one when one exists. Every field starts at its
     * Java default, which the merge rules treat as unset.
     */
    public Style() {
    }

    public Style(Style style) {
        if (style.sharedConfigStyle != null) {
            // Built with this same constructor, so the shared style's own shared chain is rebuilt
            // too, and the copy links to a new Style rather than to the source's shared object.
            this.sharedConfigStyle = new Style(style.sharedConfigStyle);
        }

        // contentMap is rebuilt on first lookup.
        this.type = style.type;
        // Plain fields are assigned directly. Only the shared style, the gradients, the content
        // list, the sections and the properties get new objects.
        this.id = style.id;
        this.buttonBorderColor = style.buttonBorderColor;
        this.buttonName = style.buttonName;
        this.buttonImageDefault = style.buttonImageDefault;
        this.buttonImageColor = style.buttonImageColor;
        this.roundLeftTop = style.roundLeftTop;
        this.roundLeftBottom = style.roundLeftBottom;
        this.roundRightTop = style.roundRightTop;
        this.roundRightBottom = style.roundRightBottom;
        this.labelLinkColor = style.labelLinkColor;
        this.textAlignment = style.textAlignment;
        this._3DotsMenuDividerColor = style._3DotsMenuDividerColor;
        this.viewColor = style.viewColor;
        this.buttonColor = style.buttonColor;
        this.buttonStyle = style.buttonStyle;
        this.buttonBorderPressedColor = style.buttonBorderPressedColor;
        this.buttonSelectedColor = style.buttonSelectedColor;
        this.buttonPressedColor = style.buttonPressedColor;
        this.buttonFont = style.buttonFont;
        this.buttonFontColor = style.buttonFontColor;
        this.buttonFontColorHighlighted = style.buttonFontColorHighlighted;
        this.buttonFontSize = style.buttonFontSize;
        this.buttonFontAllCaps = style.buttonFontAllCaps;

        this.buttonImage = style.buttonImage;
        this.buttonImagePressed = style.buttonImagePressed;
        this.buttonImageSelected = style.buttonImageSelected;
        this.buttonImageActivated = style.buttonImageActivated;
        this.buttonImageDisabled = style.buttonImageDisabled;
        this.buttonImageInactive = style.buttonImageInactive;

        this.labelColor = style.labelColor;
        this.labelColorPressed = style.labelColorPressed;
        this.labelColorActivated = style.labelColorActivated;
        this.labelFont = style.labelFont;
        this.labelSize = style.labelSize;
        this.labelText = style.labelText;

        this.buttonUrl = style.buttonUrl;
        this.imageUrl = style.imageUrl;
        this.imageUrlPressed = style.imageUrlPressed;
        this.imageUrlActivated = style.imageUrlActivated;
        this.imageUrlLand = style.imageUrlLand;
        this.imageUrlLandPressed = style.imageUrlLandPressed;
        this.imageUrlLandActivated = style.imageUrlLandActivated;
        this.imageLandscape = style.imageLandscape;
        this.imageBackground = style.imageBackground;

        this.switchBackgroundUnselectedColor = style.switchBackgroundUnselectedColor;
        this.switchBackgroundColor = style.switchBackgroundColor;
        this.switchColor = style.switchColor;
        this.switchColorTint = style.switchColorTint;

        this.seekBarThumbColor = style.seekBarThumbColor;
        this.seekBarProgressColor = style.seekBarProgressColor;

        this.textFieldColor = style.textFieldColor;
        this.textFieldHintColor = style.textFieldHintColor;
        this.textFieldBackgroundColor = style.textFieldBackgroundColor;
        this.textFieldBorderColor = style.textFieldBorderColor;
        this.textFieldSecured = style.textFieldSecured;
        this.textFieldInputType = style.textFieldInputType;
        this.textFieldSize = style.textFieldSize;
        this.textFieldImageLeft = style.textFieldImageLeft;
        this.textFieldImageRight = style.textFieldImageRight;

        this.textUnderline = style.textUnderline;
        this.buttonLeftIcon = style.buttonLeftIcon;
        this.buttonRightIcon = style.buttonRightIcon;

        // Null gradients stay null; non-null ones are rebuilt so the copy's gradient objects are
        // not the source's.
        this.gradientStyle = style.getGradientStyle() != null ? new GradientStyle(style.getGradientStyle()) : null;
        this.gradientStylePressed = style.getGradientStylePressed() != null ? new GradientStyle(style.getGradientStylePressed()) : null;
        this.gradientStyleSelected = style.getGradientStyleSelected() != null ? new GradientStyle(style.getGradientStyleSelected()) : null;

        this.textColor = style.textColor;
        this.textAllCaps = style.textAllCaps;
        this.textBackgroundColor = style.textBackgroundColor;
        this.barBackgroundColor = style.barBackgroundColor;
        this.progressOuterCircleColor = style.progressOuterCircleColor;
        this.progressInnerCircleColor = style.progressInnerCircleColor;
        this.progressActiveColor = style.progressActiveColor;
        this.progressInactiveColor = style.progressInactiveColor;
        this.progressPlayImageUrl = style.progressPlayImageUrl;

        this.isNoElevation = style.isNoElevation;

        // Always non-null, even when the source's content is null. The list is new but holds the
        // source's child Style objects themselves, so calling applySharedConfigStyle on the copy
        // also fills values into the source's children.
        this.content = new ArrayList<>();
        if (style.content != null) {
            for (int i = 0; i < style.content.size(); i++) {
                // Adds the same child references in order; no child is copied.
                this.content.add(style.content.get(i));
            }
        }

        // The new list is sized to the source list and filled with each entry's copy() result. It
        // stays null when the source has none.
        if (style.getNavigationSectionList() != null) {
            this.navigationSectionList = new ArrayList<>(style.navigationSectionList.size());
            for (NavigationSection section: style.navigationSectionList) {
                this.navigationSectionList.add(section.copy());
            }
        }

        if (style.headerSectionList != null) {
            // Built the same way as the navigation list, and left null when the source has no
            // headers.
            this.headerSectionList = new ArrayList<>(style.headerSectionList.size());
            for (Section section: style.headerSectionList) {
                this.headerSectionList.add(section.copy());
            }
        }

        // When the source has no properties, this node's own field has not been assigned yet and
        // is still null, so the copy's properties stay null too.
        this.properties = style.properties != null ? new Properties(style.properties) : properties;

    }

}
