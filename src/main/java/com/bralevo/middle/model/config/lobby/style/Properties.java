/*
 * Holds lobby style settings that Gson parses from JSON, and each @SerializedName gives a field's
 * key. A parsed instance can be layered over a shared set with applySharedConfigProperties, which
 * fills only its null reference fields. The copy constructor duplicates an instance, but it copies
 * a different subset of fields. toButtonStyle and toButtonBackgroundStyle turn selected values
 * into new Style objects for buttons. iconHeight has no JSON key annotation and is set through
 * setIconHeight; setters exist for only three fields.
 */
package com.bralevo.middle.model.config.lobby.style;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Properties {

    /**
     * Filled from the shared properties when null, and passed to Style as the button color by
     * toButtonBackgroundStyle.
     */
    @SerializedName("background_color")
    private String backgroundColor;

    @SerializedName("background_color_alpha")
    private String backgroundColorAlpha;

    @SerializedName("background_pressed_color")
    private String backgroundPressedColor;

    @SerializedName("background_pressed_color_alpha")
    private String backgroundPressedColorAlpha;

    /**
     * The activated color, its alpha and scrollTime are never inherited by
     * applySharedConfigProperties; only the copy constructor carries them over.
     */
    @SerializedName("background_activated_color")
    private String backgroundActivatedColor;

    @SerializedName("background_activated_color_alpha")
    private String backgroundActivatedColorAlpha;

    @SerializedName("scroll_time")
    private String scrollTime;

    @SerializedName("grid_style")
    private String gridStyle;

    @SerializedName("category_button_type")
    private String categoryButtonType;

    @SerializedName("button_font")
    private String buttonFont;

    @SerializedName("button_font_color")
    private String buttonFontColor;

    /**
     * As a primitive, this is 0 when the key is absent, so applySharedConfigProperties cannot tell
     * "unset" from 0 and never inherits it. The same holds for buttonFontAllCaps and every other
     * int or boolean field here.
     */
    @SerializedName("button_font_size")
    private int buttonFontSize;

    @SerializedName("button_font_all_caps")
    private boolean buttonFontAllCaps;

    @SerializedName("error_color")
    private String errorColor;

    @SerializedName("selected_tab_indicator_color")
    private String selectedTabIndicatorColor;

    @SerializedName("game_tile_style")
    private String gameTileStyle;

    /**
     * Read from the singular key "button_color" into a list. When inherited, the shared list is
     * assigned by reference, so both instances then hold the same list object.
     */
    @SerializedName("button_color")
    private List<String> buttonColors;

    @SerializedName("game_management_style")
    private String gameManagementStyle;

    @SerializedName("button_color_pressed")
    private List<String> buttonColorsPressed;

    @SerializedName("text_color")
    private List<String> textColors;

    @SerializedName("text_color_pressed")
    private List<String> textColorsPressed;

    @SerializedName("button_border_color")
    private List<String> buttonBorderColors;

    @SerializedName("image_borders")
    private boolean imageBorders;

    @SerializedName("hide_game_title")
    private boolean hideGameTitle;

    @SerializedName("height_without_title")
    private boolean heightWithoutTitle;

    @SerializedName("margin_left")
    private int marginLeft;

    @SerializedName("category_image")
    private List<String> categoryImages;

    @SerializedName("category_background_image")
    private List<String> categoryBackgroundImages;

    @SerializedName("no_elevation")
    private boolean noElevation;

    @SerializedName("drop_down_type")
    private String dropDownType;

    @SerializedName("drop_down_item_type")
    private String dropDownItemType;

    @SerializedName("status_bar_color")
    private String statusBarColor;

    @SerializedName("search_screen_type")
    private String searchScreenType;

    /**
     * Whenever it is inherited or copied, this is duplicated through the GradientStyle copy
     * constructor rather than shared.
     */
    @SerializedName("gradient_style")
    private GradientStyle gradientStyle;

    @SerializedName("background_image_landscape")
    private String backgroundImageLandscape;

    @SerializedName("background_image_portrait")
    private String backgroundImagePortrait;

    /**
     * This field and the ones after it, through tabletHeight, are plain parsed values.
     * applySharedConfigProperties does not fill them, and the copy constructor leaves them at
     * null, 0 or false.
     */
    @SerializedName("background_description_color")
    private String background_description_color;

    @SerializedName("margin_right")
    private int marginRight;

    @SerializedName("list_item_bottom_offset")
    private int listItemBottomOffset;

    @SerializedName("list_item_top_offset")
    private int listItemTopOffset;

    @SerializedName("elevation")
    private int elevation;

    @SerializedName("game_item_border_color")
    private String gameItemBorderColor;

    /**
     * Maps the key "rounded_corners"; read through isRoundedCorners().
     */
    @SerializedName("rounded_corners")
    private boolean isRoundedCorners;

    @SerializedName("corner_radius")
    private int cornerRadius;

    @SerializedName("margin_top")
    private int marginTop;

    @SerializedName("category_style")
    private String categoryStyle;

    /**
     * Never inherited or copied; the getter hands out this list itself.
     */
    @SerializedName("gradient_button_styles")
    private List<GradientStyle> gradientStyleList;

    @SerializedName("phone_height")
    private int phoneHeight;

    @SerializedName("tablet_height")
    private int tabletHeight;

    /**
     * Not tied to any JSON key by annotation; written through setIconHeight. Neither
     * applySharedConfigProperties nor the copy constructor carries it.
     */
    private int iconHeight;

    /**
     * Fills each listed reference field that is still null with the value from nullProperties, and
     * leaves non-null values untouched. For example, if backgroundColor holds "#FFFFFF" and the
     * shared value is "#000000", it stays "#FFFFFF"; if it is null, it becomes "#000000". An empty
     * list is not null, so it is kept. Repeated calls with different sources fill only what is
     * still null, so the first source to supply a field wins. A null argument throws
     * NullPointerException.
     */
    public void applySharedConfigProperties(@NonNull Properties nullProperties) {
        if(this.backgroundColor == null) {
            this.backgroundColor = nullProperties.backgroundColor;
        }

        if(this.backgroundColorAlpha == null) {
            this.backgroundColorAlpha = nullProperties.backgroundColorAlpha;
        }

        if(this.backgroundPressedColor == null) {
            this.backgroundPressedColor = nullProperties.backgroundPressedColor;
        }

        if(this.backgroundPressedColorAlpha == null) {
            this.backgroundPressedColorAlpha = nullProperties.backgroundPressedColorAlpha;
        }

        if(this.gridStyle == null) {
            this.gridStyle = nullProperties.gridStyle;
        }

        if(this.categoryButtonType == null) {
            this.categoryButtonType = nullProperties.categoryButtonType;
        }

        if(this.buttonFont == null) {
            this.buttonFont = nullProperties.buttonFont;
        }

        if(this.buttonFontColor == null) {
            this.buttonFontColor = nullProperties.buttonFontColor;
        }

        // The five color lists and, below, the two category image lists are assigned by reference.
        // After this, changing a list through either instance is visible in both.
        if(this.buttonColors == null) {
            this.buttonColors = nullProperties.buttonColors;
        }

        if(this.buttonColorsPressed == null) {
            this.buttonColorsPressed = nullProperties.buttonColorsPressed;
        }

        if(this.textColors == null) {
            this.textColors = nullProperties.textColors;
        }

        if(this.textColorsPressed == null) {
            this.textColorsPressed = nullProperties.textColorsPressed;
        }

        if(this.buttonBorderColors == null) {
            this.buttonBorderColors = nullProperties.buttonBorderColors;
        }

        if(this.errorColor == null) {
            this.errorColor = nullProperties.errorColor;
        }

        if(this.selectedTabIndicatorColor == null) {
            this.selectedTabIndicatorColor = nullProperties.selectedTabIndicatorColor;
        }

        if(this.gameTileStyle == null) {
            this.gameTileStyle = nullProperties.gameTileStyle;
        }

		if(this.categoryImages == null){
			this.categoryImages = nullProperties.categoryImages;
		}

		if(this.categoryBackgroundImages == null){
			this.categoryBackgroundImages = nullProperties.categoryBackgroundImages;
		}

		if(this.backgroundImagePortrait == null) {
			this.backgroundImagePortrait = nullProperties.backgroundImagePortrait;
		}

		if(this.backgroundImageLandscape == null) {
			this.backgroundImageLandscape = nullProperties.backgroundImageLandscape;
		}

		// Copied only when the shared gradient exists; otherwise gradientStyle stays null.
		if(this.gradientStyle == null) {
			if(nullProperties.getGradient() != null) {
				this.gradientStyle = new GradientStyle(nullProperties.getGradient());
			}

		}

		if (this.dropDownType == null) {
            this.dropDownType = nullProperties.dropDownType;
        }

        if (this.dropDownItemType == null) {
            this.dropDownItemType = nullProperties.dropDownItemType;
        }

        if(this.statusBarColor == null) {
            this.statusBarColor = nullProperties.statusBarColor;
        }

        if(this.searchScreenType == null) {
            this.searchScreenType = nullProperties.searchScreenType;
        }
        
        // Keys such as backgroundColorAlpha are inherited here even though the two Style builders
        // below never read them; other code reads them through getters.
        if(this.gameManagementStyle == null) {
            this.gameManagementStyle = nullProperties.gameManagementStyle;
        }
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCategoryButtonType(String categoryButtonType) {
        this.categoryButtonType = categoryButtonType;
    }

    /**
     * Builds a fresh Style from just the four font fields; buttonFontSize and buttonFontAllCaps
     * pass their primitive defaults (0, false) when the JSON omitted them.
     */
    public Style toButtonStyle() {
        Style buttonStyle = new Style();
        buttonStyle.setButtonFont(buttonFont);
        buttonStyle.setButtonFontColor(buttonFontColor);
        buttonStyle.setButtonFontSize(buttonFontSize);
        buttonStyle.setButtonFontAllCaps(buttonFontAllCaps);
        return buttonStyle;
    }

    /**
     * Builds a fresh Style from the background colors and gradient.
     */
    public Style toButtonBackgroundStyle() {
        Style buttonStyle = new Style();
        buttonStyle.setButtonColor(backgroundColor);
        buttonStyle.setButtonPressedColor(backgroundPressedColor);
        // The gradient is copied, so later changes to this object's gradient do not reach the
        // returned Style.
        buttonStyle.setGradientStyle(gradientStyle != null ? new GradientStyle(gradientStyle): null);
        return buttonStyle;
    }

    /**
     * The list getters return the stored lists directly, so callers that modify them change this
     * instance, and any instance sharing the list through inheritance.
     */
    public List<String> getButtonColors() {
        return buttonColors;
    }

    public List<String> getButtonColorsPressed() {
        return buttonColorsPressed;
    }

    public List<String> getTextColors() {
        return textColors;
    }

    public List<String> getTextColorsPressed() {
        return textColorsPressed;
    }

    public List<String> getButtonBorderColors() {
        return buttonBorderColors;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundColorAlpha() {
        return backgroundColorAlpha;
    }

    public String getBackgroundPressedColor() {
        return backgroundPressedColor;
    }

    public String getBackgroundPressedColorAlpha() {
        return backgroundPressedColorAlpha;
    }

    public String getBackgroundActivatedColor() {
        return backgroundActivatedColor;
    }

    public String getBackgroundActivatedColorAlpha() {
        return backgroundActivatedColorAlpha;
    }

    public String getScrollTime() {
        return scrollTime;
    }

    public String getErrorColor() {
        return errorColor;
    }

    public String getSelectedTabIndicatorColor() {
        return selectedTabIndicatorColor;
    }

    public String getGridStyle() {
        return gridStyle;
    }

    public String getCategoryButtonType() {
        return categoryButtonType;
    }

    public String getGameTileStyle() {
        return gameTileStyle;
    }

    public boolean hasImageBorders() {
        return imageBorders;
    }

    public boolean isHideGameTitle() {
        return hideGameTitle;
    }

    public boolean isHeightWithoutTitle() {
        return heightWithoutTitle;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public List<String> getCategoryImages() {
        return categoryImages;
    }

	public List<String> getCategoryBackgroundImages() {
		return categoryBackgroundImages;
	}

    public String getBackgroundImagePortrait() {
        return backgroundImagePortrait;
    }

    public String getBackgroundImageLandscape() {
        return backgroundImageLandscape;
    }

    public GradientStyle getGradient() {
        return gradientStyle;
    }

	public List<GradientStyle> getGradientStyleList(){
	    return gradientStyleList;
    }

    public boolean isNoElevation() {
        return noElevation;
    }

    public String getDropDownType() {
        return dropDownType;
    }

    public String getDropDownItemType() {
        return dropDownItemType;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public String getSearchScreenType() {
        return searchScreenType;
    }

    /**
     * Gives Gson and callers an instance with every field at its default: null references, 0 and
     * false.
     */
    public Properties() {
    }

    /**
     * Copies the fields assigned below; the fields after gradientStyleList in the declaration,
     * plus the two background image paths and gradientStyleList itself, keep their defaults. A
     * null argument throws NullPointerException.
     */
    public Properties(Properties properties) {
        this.backgroundColor = properties.backgroundColor;
        this.backgroundColorAlpha = properties.backgroundColorAlpha;
        this.backgroundPressedColor = properties.backgroundPressedColor;
        this.backgroundPressedColorAlpha = properties.backgroundPressedColorAlpha;
        this.backgroundActivatedColor = properties.backgroundActivatedColor;
        this.backgroundActivatedColorAlpha = properties.backgroundActivatedColorAlpha;
        this.scrollTime = properties.scrollTime;
        this.gridStyle = properties.gridStyle;
        this.categoryButtonType = properties.categoryButtonType;
        this.buttonFont = properties.buttonFont;
        this.buttonFontColor = properties.buttonFontColor;
        this.buttonFontSize = properties.buttonFontSize;
        this.buttonFontAllCaps = properties.buttonFontAllCaps;
        this.errorColor = properties.errorColor;
        this.selectedTabIndicatorColor = properties.selectedTabIndicatorColor;
        this.gameTileStyle = properties.gameTileStyle;
        // Each of the five color lists is rebuilt as a new ArrayList holding the same strings, so
        // the copy's lists can change independently. A null source list becomes an empty list,
        // which applySharedConfigProperties then treats as set and never replaces.
        this.buttonColors = new ArrayList<>();
        this.gameManagementStyle = properties.gameManagementStyle;
        if (properties.buttonColors != null) {
            for(String color: properties.buttonColors) {
                this.buttonColors.add(color);
            }
        }
        this.buttonColorsPressed = new ArrayList<>();
        if (properties.buttonColorsPressed != null) {
            for(String color: properties.buttonColorsPressed) {
                this.buttonColorsPressed.add(color);
            }
        }
        this.textColors = new ArrayList<>();
        if (properties.textColors != null) {
            for(String textColor: properties.textColors) {
                this.textColors.add(textColor);
            }
        }
        this.textColorsPressed = new ArrayList<>();
        if (properties.textColorsPressed != null) {
            for(String pressedColor: properties.textColorsPressed) {
                this.textColorsPressed.add(pressedColor);
            }
        }
        this.buttonBorderColors = new ArrayList<>();
        if (properties.buttonBorderColors != null) {
            for(String borderColor: properties.buttonBorderColors) {
                this.buttonBorderColors.add(borderColor);
            }
        }
        this.imageBorders = properties.imageBorders;
        this.hideGameTitle = properties.hideGameTitle;
        this.heightWithoutTitle = properties.heightWithoutTitle;
        this.marginLeft = properties.marginLeft;
        // Unlike the color lists, the two category image lists are shared by reference, and a null
        // stays null.
        this.categoryImages = properties.categoryImages;
        this.categoryBackgroundImages = properties.categoryBackgroundImages;
        this.noElevation = properties.noElevation;
		this.dropDownType = properties.dropDownType;
		this.dropDownItemType = properties.dropDownItemType;
		this.statusBarColor = properties.statusBarColor;
        this.searchScreenType = properties.searchScreenType;
        // The gradient is duplicated when present; a null gradient stays null.
        this.gradientStyle = properties.getGradient() != null ? new GradientStyle(properties.getGradient()): null;
	}

    public String getGameItemBorderColor() {
        return gameItemBorderColor;
    }

    public boolean isRoundedCorners() {
        return isRoundedCorners;
    }

    public String getBackground_description_color() {
        return background_description_color;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getListItemBottomOffset() {
        return listItemBottomOffset;
    }

    public int getListItemTopOffset() {
        return listItemTopOffset;
    }

    public int getElevation() {
        return elevation;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public String getCategoryStyle() {
        return categoryStyle;
    }

    public String getGameManagementStyle() {
        return gameManagementStyle;
    }

    public int getPhoneHeight() {
        return phoneHeight;
    }

    /**
     * Returns the value parsed from "tablet_height".
     */
    public int getTabHeight() {
        return tabletHeight;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    /**
     * Only this setter writes iconHeight; neither applySharedConfigProperties nor the copy
     * constructor touches it.
     */
    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

}
