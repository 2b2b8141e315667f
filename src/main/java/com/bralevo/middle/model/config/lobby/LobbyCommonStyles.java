/*
 * Keeps Style objects keyed by configuration block name and resolves a block's style, falling back
 * to the "shared" entry when the block has none. initialize() merges the shared style into every
 * other entry through applySharedConfigStyle. getConfigStyle() does no merging itself, so merged
 * values exist only after initialize() has run. A null map makes every style lookup return null
 * and the id collection empty. The ConfigType StringDef lists the CONFIG_ keys so lint can check
 * arguments; it does not restrict values at run time.
 */
package com.bralevo.middle.model.config.lobby;

import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.bralevo.middle.model.config.lobby.style.Style;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class LobbyCommonStyles {

    /**
     * The caller's map is stored as given, so initialize() changes the caller's Style objects and
     * later map changes show here.
     */
    private final Map<String, Style> styleMap;

    public LobbyCommonStyles(@Nullable Map<String, Style> styleMap) {
        this.styleMap = styleMap;
    }

    /**
     * Example: "chat" with no "chat" entry returns the "shared" Style; null also returns it; with
     * neither present, null. The shared Style is returned as it is, not merged.
     */
    public Style getConfigStyle(@Nullable @ConfigType String type) {
        if (styleMap == null) return null;
        Style result = null;
        if (type != null) result = styleMap.get(type);
        // Also taken when the key exists but maps to a null value.
        if (result == null) result = styleMap.get(CONFIG_SHARED);
        return result;
    }

    /**
     * Returns the map's live key set, including "shared", so later map changes show through it.
     */
    public Collection<String> getElementsIds() {
        return styleMap == null ? Collections.emptySet() : styleMap.keySet();
    }

    /**
     * Like any block, the footer gets the shared style when it has no entry of its own.
     */
    public Style getFooter() {
        return getConfigStyle(CONFIG_FOOTER);
    }

    /**
     * Without a map or a "shared" entry nothing changes; otherwise each non-shared value must be
     * non-null, since applySharedConfigStyle is called on it.
     */
    public void initialize() {
        if (styleMap == null) {
            return;
        }
        Style sharedStyle = styleMap.get(CONFIG_SHARED);
        if (sharedStyle == null) {
            return;
        }
        for (Map.Entry<String, Style> entry : styleMap.entrySet()) {
            // Skipping "shared" keeps the shared style from being applied to itself.
            if (!CONFIG_SHARED.equals(entry.getKey())) {
                entry.getValue().applySharedConfigStyle(sharedStyle);
            }
        }
    }

    // type of configuration block
    public static final String CONFIG_SHARED = "shared";
    /**
     * Each constant is a style map key naming one configuration block.
     */
    public static final String CONFIG_HOME = "home";
    public static final String CONFIG_FOOTER = "footer";
    public static final String CONFIG_CATEGORY_PAGE = "category";
    public static final String CONFIG_LANGUAGE_SELECTOR = "language_selector";
    public static final String CONFIG_PROMOTIONS_PAGE = "promotions";
    public static final String CONFIG_ABOUT_PAGE = "about";
    public static final String CONFIG_FORGOT_PASSWORD_PAGE = "forgot_password";
    public static final String CONFIG_CHANGE_PASSWORD_PAGE = "change_password";
    public static final String CONFIG_SETTINGS_PAGE = "settings";
    public static final String CONFIG_EXTERNAL_PAGE = "external_page";
    public static final String CONFIG_FAVORITES_PAGE = "favorites";
    public static final String CONFIG_GAME_MANAGEMENT_PAGE = "game_management";
    public static final String CONFIG_ICE2017_APP_CONFIGURE_PAGE = "ice2017_configure";
    public static final String CONFIG_GAME_INFO = "game_info";
    public static final String CONFIG_GAME_ADVISOR = "game_advisor";
    public static final String CONFIG_GAME_SPLASH_SCREEN = "game_splash_screen";
    public static final String CONFIG_3DOTS_MENU = "3_dots_menu";
    public static final String CONFIG_CHAT = "chat";
    public static final String CONFIG_ALERT = "alert";
    public static final String CONFIG_VIRTUAL_CARD_DIALOG = "virtual_card";
    public static final String CONFIG_FINGERPRINT_DIALOG = "touch_id_dialog";
    public static final String CONFIG_AUTOPLAY_DIALOG = "autoplay_dialog";
    public static final String CONFIG_ACCOUNT_CHECK = "account_check";
    public static final String CONFIG_MORE_APPS = "more_from";

    public static final String CONFIG_IN_GAME_LOBBY_PAGE = "in_game_lobby";
    public static final String CONFIG_SEARCH_PAGE = "search";
    public static final String CONFIG_LOGIN_PAGE = "login";
    public static final String CONFIG_UPDATE_SCREEN = "update_screen";

    public static final String CONFIG_RECENTLY_PLAYED_TOAST = "recently_downloaded_toast";
    public static final String CONFIG_BLOCKED_GAME_DIALOG = "block_game_dialog";
    public static final String CONFIG_IT_CHOOSE_MODE = "italy_choose_mode_dialog";
    public static final String CONFIG_IT_BRING_MONEY = "italy_bring_money_dialog";

    public static final String CONFIG_GAME_TOUR_SCREEN = "game_tour";
    public static final String CONFIG_GAME_TOUR_FINISH_SCREEN = "game_tour_finish_screen";

    //other keys

    public static final String DOWNLOAD_CANCEL_IMAGE = "download_cancel_image";


    @StringDef(value = {
            CONFIG_SHARED,
            CONFIG_HOME,
            CONFIG_FOOTER,
            CONFIG_CATEGORY_PAGE,
            CONFIG_LANGUAGE_SELECTOR,
            CONFIG_PROMOTIONS_PAGE,
            CONFIG_ABOUT_PAGE,
            CONFIG_FORGOT_PASSWORD_PAGE,
            CONFIG_CHANGE_PASSWORD_PAGE,
            CONFIG_SETTINGS_PAGE,
            CONFIG_EXTERNAL_PAGE,
            CONFIG_FAVORITES_PAGE,
            CONFIG_GAME_MANAGEMENT_PAGE,
            CONFIG_ICE2017_APP_CONFIGURE_PAGE,
            CONFIG_GAME_INFO,
            CONFIG_GAME_ADVISOR,
            CONFIG_GAME_SPLASH_SCREEN,
            CONFIG_3DOTS_MENU,
            CONFIG_CHAT,
            CONFIG_ALERT,
            CONFIG_VIRTUAL_CARD_DIALOG,
            CONFIG_FINGERPRINT_DIALOG,
            CONFIG_AUTOPLAY_DIALOG,
            CONFIG_ACCOUNT_CHECK,
            CONFIG_MORE_APPS,
            CONFIG_IN_GAME_LOBBY_PAGE,
            CONFIG_SEARCH_PAGE,
            CONFIG_LOGIN_PAGE,
            CONFIG_RECENTLY_PLAYED_TOAST,
            CONFIG_BLOCKED_GAME_DIALOG,
            CONFIG_IT_CHOOSE_MODE,
            CONFIG_IT_BRING_MONEY,
            CONFIG_UPDATE_SCREEN,
            CONFIG_GAME_TOUR_SCREEN,
            CONFIG_GAME_TOUR_FINISH_SCREEN,
            })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigType {
    }
}
