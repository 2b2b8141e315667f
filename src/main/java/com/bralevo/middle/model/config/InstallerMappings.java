/*
 * Overrides lobby, shared-screen and menu style values with branding taken from an
 * InstallerConfig. Static lookup tables are built once in the static initializer. They map element
 * ids to small getter objects that read a logo URL, a text color or a background color from the
 * config's data. initRepository walks each style tree depth-first and, for every element, replaces
 * its icon, label color and background fields, but only fields that already hold a value. The
 * tables are filled only at class load and read afterwards, and the styles are changed in place.
 */
package com.bralevo.middle.model.config;

import android.text.TextUtils;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.menu.MenuConfig;
import com.bralevo.middle.model.menu.MenuItemStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstallerMappings {

    /**
     * Element ids whose image fields all take the lobby logo URL; any id not listed here keeps its
     * own images.
     */
    private final static Map<String, IconGetAction> iconsMappings = new HashMap<>();
    private final static Map<String, ColorGetAction> textColorsMappings = new HashMap<>();
    /**
     * Ids of lobby style elements whose background becomes the lobby background color. Each style
     * tree has its own background table, so an id is looked up only against the table for the tree
     * it belongs to.
     */
    private final static Map<String, ColorGetAction> lobbyBackgroundColorMappings = new HashMap<>();
    private final static Map<String, ColorGetAction> screensBackgroundColorMappings = new HashMap<>();
    private final static Map<String, ColorGetAction> menuBackgroundColorMappings = new HashMap<>();

    private final static List<String> skippedTextElements = new ArrayList<>();

    /**
     * Fallback text color. Any id that is neither skipped nor in textColorsMappings still gets the
     * lobby text color, so label colors are themed for every element that has one.
     */
    private static final ColorGetAction getAllTextColor;

    static {
        // must be set before initColors(), which registers it in textColorsMappings
        getAllTextColor = new ColorGetAction() {
            @Override
            public String getColor(InstallerConfig installerConfig) {
                return installerConfig.getData().getLobbyTextColor();
            }
        };
        // These fill the static maps. The map fields above are already built at this point because
        // static initializers run in textual order.
        initIcons();
        initColors();
    }


    /**
     * One getter instance is shared by all three logo ids, since they all take the same URL.
     */
    private static void initIcons() {
        IconGetAction logoIcon = new IconGetAction() {
            @Override
            public String getIcon(InstallerConfig installerConfig) {
                return installerConfig.getData().getLobbyLogoURL();
            }
        };

        iconsMappings.put("top_logo", logoIcon);
        iconsMappings.put("menu_logo_image", logoIcon);
        iconsMappings.put("logo", logoIcon);

    }

    /**
     * The single background getter serves both the lobby table and the shared-screens table, so
     * both resolve to the same lobby background color.
     */
    private static void initColors() {
        textColorsMappings.put("", getAllTextColor);

        ColorGetAction getLobbyBackground = new ColorGetAction() {
            @Override
            public String getColor(InstallerConfig installerConfig) {
                return installerConfig.getData().getLobbyBackGroundColor();
            }
        };

        lobbyBackgroundColorMappings.put("login_header_view", getLobbyBackground);
        lobbyBackgroundColorMappings.put("search_header_view", getLobbyBackground);
        lobbyBackgroundColorMappings.put("grid_layout_1", getLobbyBackground);
        lobbyBackgroundColorMappings.put("grid_layout_2", getLobbyBackground);
        lobbyBackgroundColorMappings.put("grid_layout_3", getLobbyBackground);
        lobbyBackgroundColorMappings.put("grid_layout_4", getLobbyBackground);
        lobbyBackgroundColorMappings.put("grid_layout_5", getLobbyBackground);
        lobbyBackgroundColorMappings.put("grid_layout_6", getLobbyBackground);
        lobbyBackgroundColorMappings.put("grid_layout_7_type_1", getLobbyBackground);
        lobbyBackgroundColorMappings.put("grid_layout_7_type_2", getLobbyBackground);
        lobbyBackgroundColorMappings.put("grid_layout_7_type_3", getLobbyBackground);
        lobbyBackgroundColorMappings.put("promotion_1", getLobbyBackground);
        lobbyBackgroundColorMappings.put("promotion_2", getLobbyBackground);
        lobbyBackgroundColorMappings.put("categories_menu_layout_1", getLobbyBackground);
        lobbyBackgroundColorMappings.put("categories_menu_layout_3", getLobbyBackground);
        lobbyBackgroundColorMappings.put("categories_menu_layout_2_type_1", getLobbyBackground);
        lobbyBackgroundColorMappings.put("categories_menu_layout_2_type_2", getLobbyBackground);
        lobbyBackgroundColorMappings.put("categories_menu_layout_5", getLobbyBackground);
        lobbyBackgroundColorMappings.put("categories_menu_layout_6", getLobbyBackground);
        lobbyBackgroundColorMappings.put("categories_menu_layout_7", getLobbyBackground);
        lobbyBackgroundColorMappings.put("search", getLobbyBackground);
        lobbyBackgroundColorMappings.put("footer", getLobbyBackground);

        screensBackgroundColorMappings.put("shared", getLobbyBackground);
        screensBackgroundColorMappings.put("login", getLobbyBackground);
        screensBackgroundColorMappings.put("forgot_password", getLobbyBackground);
        screensBackgroundColorMappings.put("change_password", getLobbyBackground);
        screensBackgroundColorMappings.put("game_info", getLobbyBackground);
        screensBackgroundColorMappings.put("category", getLobbyBackground);
        screensBackgroundColorMappings.put("settings", getLobbyBackground);
        screensBackgroundColorMappings.put("about", getLobbyBackground);
        screensBackgroundColorMappings.put("game_management", getLobbyBackground);
        screensBackgroundColorMappings.put("footer", getLobbyBackground);
        screensBackgroundColorMappings.put("search", getLobbyBackground);
        screensBackgroundColorMappings.put("game_advisor", getLobbyBackground);
        screensBackgroundColorMappings.put("favorites", getLobbyBackground);
        screensBackgroundColorMappings.put("ice2017_configure", getLobbyBackground);
    }

    /**
     * Returns null for unmapped ids. Callers test the result with TextUtils.isEmpty, which treats
     * null like an empty string, so nothing is overwritten.
     */
    private static String getIconUrl(String elementId, InstallerConfig installerConfig) {
        if (iconsMappings.containsKey(elementId)) {
            return iconsMappings.get(elementId).getIcon(installerConfig);
        }
        return null;
    }

    /**
     * The order matters. The skip list is checked first, so a skipped id returns null even if it
     * also has a mapping. Next comes an explicit mapping, and last the lobby-wide fallback. For
     * example, an id found in neither collection returns getLobbyTextColor().
     */
    private static String getTextColor(InstallerConfig installerConfig, String elementId) {
        if (skippedTextElements.contains(elementId)) {
            return null;
        } else if (textColorsMappings.containsKey(elementId)) {
            return textColorsMappings.get(elementId).getColor(installerConfig);
        } else {
            return getAllTextColor.getColor(installerConfig);
        }

    }


    /**
     * The table is passed in so this one method serves the lobby, screens and menu trees.
     */
    private static String getBackgroundColor(InstallerConfig installerConfig, String elementId, Map<String, ColorGetAction> mappings) {
        if (mappings.containsKey(elementId)) {
            return mappings.get(elementId).getColor(installerConfig);
        }
        return null;
    }

    /**
     * Does nothing when the repository has no installer config. Otherwise the styles, common
     * styles and menu config must be non-null, because each is dereferenced without a check. Lobby
     * elements are processed first, then common screen elements, then menu items. Each tree uses
     * its own background table but the same icon and text color tables.
     */
    public static void initRepository(Repository repository) {
        InstallerConfig installerConfig = repository.getInstallerConfig();
        if (installerConfig != null) {
            LobbyStyles lobbyStyles = repository.getStyles();
            LobbyCommonStyles commonStyles = repository.getCommonStyles();
            MenuConfig menuConfig = repository.getMenuConfig();

            for (String stringId : lobbyStyles.getElementsIds()) {
                Style style = lobbyStyles.getConfigStyle(stringId);
                processLobbyElement(installerConfig, style);
            }

            for (String stringId : commonStyles.getElementsIds()) {
                Style style = commonStyles.getConfigStyle(stringId);
                processScreensElement(installerConfig, style);
            }

            // Each MenuItemStyle is passed where a Style is expected, so the menu walk reuses the
            // same setters as the other trees.
            for (MenuItemStyle menuItemStyle : menuConfig.getMenuStyle().getContentList()) {
                processMenuElement(installerConfig, menuItemStyle);
            }

        }
    }

    /**
     * Recurses into the getContent() children so nested items are themed too. A null content list
     * ends that branch.
     */
    private static void processMenuElement(InstallerConfig installerConfig, Style style) {
        setIcon(installerConfig, style);
        setTextColor(installerConfig, style);
        setBackground(installerConfig, style, menuBackgroundColorMappings);
        if (style.getContent() != null) {
            for (Style child : style.getContent()) {
                processMenuElement(installerConfig, child);
            }
        }

    }

    /**
     * Same depth-first walk as the lobby one, but backgrounds are resolved against the
     * shared-screens table.
     */
    private static void processScreensElement(InstallerConfig installerConfig, Style style) {
        setIcon(installerConfig, style);
        setTextColor(installerConfig, style);
        setBackground(installerConfig, style, screensBackgroundColorMappings);
        if (style.getContent() != null) {
            for (Style child : style.getContent()) {
                processScreensElement(installerConfig, child);
            }
        }

    }

    /**
     * Parent first, then children, so a child's own id decides its values rather than inheriting
     * its parent's.
     */
    private static void processLobbyElement(InstallerConfig installerConfig, Style style) {
        setIcon(installerConfig, style);
        setTextColor(installerConfig, style);
        setBackground(installerConfig, style, lobbyBackgroundColorMappings);
        if (style.getContent() != null) {
            for (Style child : style.getContent()) {
                processLobbyElement(installerConfig, child);
            }
        }
    }


    /**
     * Replaces the background only when a mapped color exists and the element already has
     * properties with a background color. Elements without a background are left without one.
     */
    private static void setBackground(InstallerConfig installerConfig, Style style, Map<String, ColorGetAction> mappings) {
        String elementId = style.getId();
        String backgroundColor = getBackgroundColor(installerConfig, elementId, mappings);
        if (!TextUtils.isEmpty(backgroundColor) && style.getProperties() != null && style.getProperties().getBackgroundColor() != null) {
            style.getProperties().setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Both the normal and pressed label colors get the same value, so a themed element loses its
     * distinct pressed color. Each one is replaced only if it was already non-null.
     */
    private static void setTextColor(InstallerConfig installerConfig, Style style) {
        String elementId = style.getId();
        String textColor = getTextColor(installerConfig, elementId);
        if (!TextUtils.isEmpty(textColor)) {
            if (style.getLabelColor() != null) {
                style.setLabelColor(textColor);
            }
            if (style.getLabelColorPressed() != null) {
                style.setLabelColorPressed(textColor);
            }
        }
    }

    /**
     * Writes the one installer URL into every image slot the element already uses. For example, if
     * id logo has buttonImage and imageUrl set and its other five image slots null, only those two
     * are replaced and no new slot is added.
     */
    private static void setIcon(InstallerConfig installerConfig, Style style) {
        String elementId = style.getId();
        String iconFromInstaller = getIconUrl(elementId, installerConfig);
        if (!TextUtils.isEmpty(iconFromInstaller)) {
            if (style.getButtonImage() != null) {
                style.setButtonImage(iconFromInstaller);
            }
            if (style.getButtonImageDisabled() != null) {
                style.setButtonImageDisabled(iconFromInstaller);
            }
            if (style.getButtonImagePressed() != null) {
                style.setButtonImagePressed(iconFromInstaller);
            }
            if (style.getButtonImageSelected() != null) {
                style.setButtonImageSelected(iconFromInstaller);
            }
            if (style.getImageBackground() != null) {
                style.setImageBackground(iconFromInstaller);
            }
            if (style.getImageUrl() != null) {
                style.setImageUrl(iconFromInstaller);
            }
            if (style.getImageUrlLand() != null) {
                style.setImageUrlLand(iconFromInstaller);
            }
        }
    }

    /**
     * Lets each table entry choose which config field it reads for an icon.
     */
    private interface IconGetAction {
        String getIcon(InstallerConfig installerConfig);
    }

    /**
     * Same pattern for colors. The returned string is stored exactly as read, with no format
     * check.
     */
    private interface ColorGetAction {
        String getColor(InstallerConfig installerConfig);
    }
}
