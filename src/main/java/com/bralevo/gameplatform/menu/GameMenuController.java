/*
 * Menu drawer controller for a game menu that can be locked shut and that records the panic-button
 * interval. Menu events are posted to the provider's event bus. A second listener, registered
 * stickily alongside the base controller, stores the regulation's prevent-play minutes when a
 * ShowPanicButtonEvent arrives. When the menu is locked, setEnabled never enables the drawer, and
 * a drawer listener keeps the start drawer locked closed except while it is open.
 */
package com.bralevo.gameplatform.menu;

import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.GamePreferences;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.event.ShowPanicButtonEvent;
import com.bralevo.nativeclient.menu.IMenuHandlerCallback;
import com.bralevo.nativeclient.menu.controller.MenuController;
import com.bralevo.unified.commons.menu.Menu;

import de.greenrobot.event.EventBus;

public class GameMenuController extends MenuController {

    private final ComponentProvider componentProvider;
    private final MenuOnDemandListener menuOnDemandListener = new MenuOnDemandListener();
    /**
     * Unlocks the start drawer while it is open and locks it closed once it shuts, so a swipe
     * cannot open it.
     */
    private final DrawerLayout.DrawerListener lockDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };
    private final boolean isLocked;

    public GameMenuController(@NonNull DrawerLayout drawerLayout, @NonNull Menu menu,
                              @NonNull final ComponentProvider componentProvider, @NonNull boolean isLocked) {
        // Menu events are posted to the provider's event bus, as GameMenuHandlerCallback does.
        super(drawerLayout, menu, new IMenuHandlerCallback() {
            @Override
            public void post(Object event) {
                componentProvider.getEventBus().post(event);
            }
        });
        this.componentProvider = componentProvider;
        this.isLocked = isLocked;
        // The lock listener is attached only for locked menus, and only once, at construction.
        if (this.isLocked) {
            this.drawerLayout.addDrawerListener(lockDrawerListener);
        }
    }

    @Override
    public void registerEventBus(EventBus eventBus) {
        super.registerEventBus(eventBus);
        // If a ShowPanicButtonEvent was posted sticky, registerSticky delivers the latest one at
        // once, so an interval posted before the menu existed is still stored.
        eventBus.registerSticky(menuOnDemandListener);
    }

    @Override
    public void unregisterEventBus(EventBus eventBus) {
        super.unregisterEventBus(eventBus);
        eventBus.unregister(menuOnDemandListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A locked controller stays disabled: setEnabled(true) passes false to the base class.
        super.setEnabled(enabled && !isLocked);
    }

    @Override
    protected String getCurrentGameCode() {
        return componentProvider.getGameContext().getCurrentGameCode();
    }

    // helper class that is registered separately for additional logic on different events
    private class MenuOnDemandListener {
        public void onEvent(ShowPanicButtonEvent event) {
            // The interval is stored only when the regulation allows the panic button; it is kept
            // as a string of getPreventPlayForMinutes, which panic() then turns into hours.
            if (componentProvider.getRegulation().getRecord().isPanicButtonEnabled()) {
                GamePreferences preferences = NCGamePlatform.get().getGamePreferences();
                preferences.writeToPrefs("self_exclude_interval",
                        "" + event.getInfo().getPreventPlayForMinutes());
            }
        }
    }
}
