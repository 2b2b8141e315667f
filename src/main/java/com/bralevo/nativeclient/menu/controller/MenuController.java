/*
 * Bridges the shared menu component and the app. It installs a listener on the Menu that turns
 * each clicked or switched item action into an app event posted through the callback. It also
 * forwards lifecycle, show, hide and enable calls to the Menu. Opening the menu first sends an
 * analytics event, chosen by whether a game is running. A sticky event-bus subscriber closes the
 * menu on a CloseMenuEvent, so registerEventBus and unregisterEventBus should be called in pairs.
 * Subclasses supply only the game code used for in-game analytics.
 */
package com.bralevo.nativeclient.menu.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.webkit.URLUtil;

import com.bralevo.nativeclient.GameStateManager;
import com.bralevo.nativeclient.analytics.GameAnalytics;
import com.bralevo.nativeclient.menu.IMenuHandlerCallback;
import com.bralevo.nativeclient.menu.event.BringMoneyEvent;
import com.bralevo.nativeclient.menu.event.ChangeLeftHandedEvent;
import com.bralevo.nativeclient.menu.event.CloseMenuEvent;
import com.bralevo.nativeclient.menu.event.GameCustomButtonClickEvent;
import com.bralevo.nativeclient.menu.event.GameTourNextGameEvent;
import com.bralevo.nativeclient.menu.event.MenuGameHistoryEvent;
import com.bralevo.nativeclient.menu.event.OpenCashierEvent;
import com.bralevo.nativeclient.menu.event.OpenChatEvent;
import com.bralevo.nativeclient.menu.event.OpenExternalPageEvent;
import com.bralevo.nativeclient.menu.event.OpenHelpEvent;
import com.bralevo.nativeclient.menu.event.OpenImsPageWithCallback;
import com.bralevo.nativeclient.menu.event.OpenLoginEvent;
import com.bralevo.nativeclient.menu.event.OpenPaytableEvent;
import com.bralevo.nativeclient.menu.event.OpenSettingsEvent;
import com.bralevo.nativeclient.menu.event.OpenStatisticsEvent;
import com.bralevo.nativeclient.menu.event.OpenSubmenuEvent;
import com.bralevo.nativeclient.menu.event.ReturnToLobbyEvent;
import com.bralevo.nativeclient.menu.event.ShowLogoutEvent;
import com.bralevo.nativeclient.menu.event.ToggleServerTimeEvent;
import com.bralevo.nativeclient.menu.event.ToggleSoundEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.menu.ActionData;
import com.bralevo.unified.commons.menu.Menu;
import com.bralevo.unified.commons.menu.MenuItemActionListener;
import com.bralevo.unified.utils.Logger;

import de.greenrobot.event.EventBus;

/**
 * Base Menu controller class, controls menu behaviour.
 */
public abstract class MenuController {

    protected final Context context;

    protected final DrawerLayout drawerLayout;

    protected final Menu menu;

    private final IMenuHandlerCallback callback;

    /**
     * A separate subscriber object, so the event bus sees only its onEvent method and not the
     * controller's own methods.
     */
    private final CloseMenuListener closeMenuListener = new CloseMenuListener();

    public MenuController(@NonNull DrawerLayout drawerLayout, @NonNull Menu menu,
                          @NonNull IMenuHandlerCallback callback) {
        super();

        this.context = drawerLayout.getContext();
        this.drawerLayout = drawerLayout;
        this.menu = menu;
        this.callback = callback;

        // Field initializers, including menuListener, run before the constructor body, so the
        // listener handed to the menu here is not null.
        init();
    }

    private void init() {
        menu.setItemActionListener(menuListener);
    }

    public void registerEventBus(EventBus eventBus) {
        // Sticky registration also delivers the latest sticky CloseMenuEvent already posted, so a
        // close request made before registering still closes the menu.
        eventBus.registerSticky(closeMenuListener);
    }

    public void unregisterEventBus(EventBus eventBus) {
        // Must be the same listener instance that was registered sticky.
        eventBus.unregister(closeMenuListener);
    }

    public void onResume() {
        menu.onResume();
    }

    public void onPause() {
        menu.onPause();
    }

    public void showMenuItem(Action action) {
        menu.showItemByAction(action);
    }

    public void openMenu() {
        // In a game, the tracked event includes the subclass's game code; otherwise the top-menu
        // event is sent. Tracking happens before the menu is shown.
        if (GameStateManager.isInGame()) {
            GameAnalytics.get().getTracker().sendEvent(Events.InGameMenu.open(getCurrentGameCode()));
        } else {
            GameAnalytics.get().getTracker().sendEvent(Events.TopMenu.open());
        }
        menu.show();
    }

    public void closeMenu() {
        menu.hide();
    }

    public void setEnabled(boolean enabled) {
        menu.setEnabled(enabled);
    }

    /**
     * Reference to menu item click listener object
     */
    private final MenuItemActionListener menuListener = new MenuItemActionListener() {
        // Each handled action posts exactly one event through the callback; actions without a case
        // are only logged.
        @Override
        public void onItemClick(@NonNull com.bralevo.unified.commons.menu.Action action,
                                @NonNull String id, @Nullable String name, @Nullable ActionData data) {
            switch (action) {
                case Home:
                    callback.post(new ReturnToLobbyEvent());
                    break;
                case OpenCashier:
                    callback.post(new OpenCashierEvent());
                    break;
                case PlayForReal:
                    callback.post(new OpenLoginEvent());
                    break;
                case Paytable:
                    callback.post(new OpenPaytableEvent());
                    break;
                case Help:
                    callback.post(new OpenHelpEvent());
                    break;
                case LeftRightHand:
                    callback.post(new ChangeLeftHandedEvent());
                    break;
                case Logout:
                    callback.post(new ShowLogoutEvent());
                    break;
                case OpenUrl:
                    if (data != null) {
                        String url = data.getUrl();
                        callback.post(URLUtil.isValidUrl(url)
                                ? new OpenExternalPageEvent(name, url)
                                : new OpenImsPageWithCallback(name, url));
                    }
                    break;
                case OpenExternalUrl:
                    if (data != null) {
                        // Unlike OpenUrl, this skips the URL check and always opens externally;
                        // null data posts nothing.
                        callback.post(new OpenExternalPageEvent(name, data.getUrl()));
                    }
                    break;
                case BringMoney:
                    callback.post(new BringMoneyEvent());
                    break;
                case GameHistory:
                    callback.post(new MenuGameHistoryEvent());
                    break;
                case OpenGameSettings:
                    callback.post(new OpenSettingsEvent());
                    break;
                case OpenGameStatistic:
                    callback.post(new OpenStatisticsEvent());
                    break;
                case OpenGameTutorial:
                    // The tutorial reuses the custom-button event with a fixed id, while
                    // GameAction passes the item's own id.
                    callback.post(new GameCustomButtonClickEvent("tutorial"));
                    break;
                case OpenMenu:
                    // The item id tells the receiver which submenu to open.
                    callback.post(new OpenSubmenuEvent(id));
                    break;
                case GameAction:
                    callback.post(new GameCustomButtonClickEvent(id));
                    break;
                case OpenChat:
                    callback.post(new OpenChatEvent());
                    break;
                case GameTourNextGame:
                    callback.post(new GameTourNextGameEvent());
                    break;
                default:
                    Logger.w(LOG_TAG, "Unsupported menu item action: " + action.name());
                    break;
            }
        }

        @Override
        public void onItemSwitch(@NonNull com.bralevo.unified.commons.menu.Action action,
                                 @NonNull String id, @Nullable String name, @Nullable ActionData data, boolean checked) {

            // Only sound and server-time switches are handled; the event carries the new checked
            // state.
            switch (action) {
                case Sounds:
                    callback.post(new ToggleSoundEvent(checked));
                    break;
                case ServerTime:
                    callback.post(new ToggleServerTimeEvent(checked));
                    break;
                default:
                    Logger.w(LOG_TAG, "Unsupported menu item action: " + action.name());
                    break;
            }
        }
    };

    /**
     * Supplies the game code sent with the in-game menu-open analytics event.
     */
    protected abstract String getCurrentGameCode();

    private static final String LOG_TAG = "MenuController";

    /**
     * An event-bus subscriber by the onEvent naming rule; it closes the menu whenever a
     * CloseMenuEvent is delivered.
     */
    private class CloseMenuListener {
        public void onEvent(CloseMenuEvent event) {
            closeMenu();
        }
    }
}
