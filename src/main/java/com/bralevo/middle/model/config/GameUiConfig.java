/*
 * Holds Gson-mapped style blocks for the in-game menu and related dialogs, and builds the final
 * list of menu items. getAllMenuItems filters the configured menu items against per-game button
 * switches, renames the paytable entry when a caption is given, and appends the game's custom
 * buttons as new items. hasStyle, menuItemWithNewName and customGameButtonToMenuItemStyle are
 * helpers for that one method.
 */
package com.bralevo.middle.model.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuStyle;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.menu.GameMenuButtonsConfig;
import com.bralevo.unified.commons.menu.GameMenuCustomButton;

import java.util.ArrayList;
import java.util.List;

public class GameUiConfig {

    /**
     * Final, but still filled by Gson from "game_menu" when deserialized, or set through the
     * constructor.
     */
    @SerializedName("game_menu")
    public final MenuStyle menuStyle;

    /**
     * Not final and not set by the constructor, so it is null unless the JSON supplies it.
     */
    @SerializedName("bring_money_it")
    private Style bringMoneyDialog;

    @SerializedName("choose_mode_dialog_it")
    private Style chooseModeDialog;

    @SerializedName("game_menu_footer")
    public final Style gameMenuFooter;

    @SerializedName("blocked_game_dialog")
    public final Style blockedGameDialogStyle;

    public GameUiConfig(MenuStyle menuStyle, Style gameMenuFooter, Style blockedGameDialogStyle) {
        this.menuStyle = menuStyle;
        this.gameMenuFooter = gameMenuFooter;
        this.blockedGameDialogStyle = blockedGameDialogStyle;
    }

    public Style getBringMoneyDialog() {
        return bringMoneyDialog;
    }

    public Style getChooseModeDialog() {
        return chooseModeDialog;
    }

    /**
     * With no buttons config, returns getContentList() unfiltered and appends no custom buttons.
     * Otherwise it builds a new list: configured items first, in their order, then custom buttons.
     */
    public List<MenuItemStyle> getAllMenuItems(@Nullable GameMenuButtonsConfig gameMenuButtonsConfig) {
        List<MenuItemStyle> allMenuItems;
        if (gameMenuButtonsConfig == null) {
            allMenuItems = menuStyle.getContentList();
        } else {
            allMenuItems = new ArrayList<>();
            for (MenuItemStyle menuItem : menuStyle.getContentList()) {
                // An item with no action has nothing to switch on, so it is always kept.
                if (menuItem.getAction() == null) {
                    allMenuItems.add(menuItem);
                } else {
                    switch (menuItem.getAction()) {
                        case OpenGameSettings:
                            if (gameMenuButtonsConfig.isShowSettings()) {
                                allMenuItems.add(menuItem);
                            }
                            break;
                        case OpenGameStatistic:
                            if (gameMenuButtonsConfig.isShowStatistics()) {
                                allMenuItems.add(menuItem);
                            }
                            break;
                        case OpenGameTutorial:
                            if (gameMenuButtonsConfig.isShowTutorial()) {
                                allMenuItems.add(menuItem);
                            }
                            break;
                        case Help:
                            if (gameMenuButtonsConfig.isShowHelp()) {
                                allMenuItems.add(menuItem);
                            }
                            break;
                        // A paytable item is never dropped. It is only renamed when the caption is
                        // non-empty; with a null or empty caption the original item is kept.
                        case Paytable:
                            if (!TextUtils.isEmpty(gameMenuButtonsConfig.getPaytableCaption())) {
                                allMenuItems.add(menuItemWithNewName(menuItem, gameMenuButtonsConfig.getPaytableCaption()));
                            } else {
                                allMenuItems.add(menuItem);
                            }
                            break;
                        // Actions without a show/hide switch are always kept.
                        default:
                            allMenuItems.add(menuItem);
                    }
                }
            }
            for (GameMenuCustomButton customButton : gameMenuButtonsConfig.getCustomButtons()) {
                MenuItemStyle itemStyle = customGameButtonToMenuItemStyle(customButton);
                // getIdForMessengerAction must not be null here, because a switch on a null String
                // throws NullPointerException.
                switch (customButton.getIdForMessengerAction()) {
                    case "settings":
                        // hasStyle scans the full unfiltered menu. Example: if the menu has an
                        // OpenGameSettings item but isShowSettings() is false, that item was
                        // dropped above, and a custom "settings" button is also skipped here.
                        if (!hasStyle(Action.OpenGameSettings)) {
                            allMenuItems.add(itemStyle);
                        }
                        break;
                    case "statistic":
                        if (!hasStyle(Action.OpenGameStatistic)) {
                            allMenuItems.add(itemStyle);
                        }
                        break;
                    case "tutorial":
                        if (!hasStyle(Action.OpenGameTutorial)) {
                            allMenuItems.add(itemStyle);
                        }
                        break;
                    // Any other custom id is always appended, including repeated ids.
                    default:
                        allMenuItems.add(itemStyle);
                }

            }
        }
        return allMenuItems;
    }

    /**
     * Reports whether any configured menu item, before filtering, carries the given action.
     */
    private boolean hasStyle(Action action) {
        for (MenuItemStyle item : menuStyle.getContentList()) {
            if (item.getAction() == action) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new item from the original and renames only that new one, so the configured item is
     * left unchanged.
     */
    private MenuItemStyle menuItemWithNewName(MenuItemStyle menuItemStyle, String name) {
        MenuItemStyle updateMenuItemStyle = new MenuItemStyle(menuItemStyle);
        updateMenuItemStyle.setName(name);
        return updateMenuItemStyle;
    }


    /**
     * Turns a custom button into a GameAction item whose id is the button's messenger id. This
     * lets the item's action carry that id back to the game.
     */
    private MenuItemStyle customGameButtonToMenuItemStyle(GameMenuCustomButton customButton) {

        MenuItemStyle menuItemStyle = new MenuItemStyle();

        menuItemStyle.setName(customButton.getCaption());
        menuItemStyle.setAction(Action.GameAction);
        menuItemStyle.setId(customButton.getIdForMessengerAction());
        // Custom buttons have type = "button"
        menuItemStyle.setType("button");

        // Enabled, pressed and disabled images are taken per state, with the default image set
        // separately.
        menuItemStyle.setButtonImage(customButton.getImageForState(GameMenuCustomButton.ButtonState.ENABLED));
        menuItemStyle.setButtonImagePressed(customButton.getImageForState(GameMenuCustomButton.ButtonState.PRESSED));
        menuItemStyle.setButtonImageDisabled(customButton.getImageForState(GameMenuCustomButton.ButtonState.DISABLED));

        menuItemStyle.setButtonImageDefault(customButton.getDefaultImage());

        return menuItemStyle;
    }
}
