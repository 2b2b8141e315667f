/*
 * Handler for toggle-style and account items that decides, by its stored action, what to post.
 * Clicks act only for ACCOUNT_INTERNAL_CLICK. Checked-state changes close the menu and fire the
 * action's event for navigation toggles, or forward the new checked value for the sound and
 * server-time switches.
 */
package com.bralevo.nativeclient.menu.handler;

import android.view.View;

import com.bralevo.nativeclient.menu.IMenuHandlerCallback;
import com.bralevo.nativeclient.menu.MenuHandler;
import com.bralevo.nativeclient.menu.event.CloseMenuEvent;
import com.bralevo.nativeclient.menu.event.MenuButtonsListener;
import com.bralevo.nativeclient.menu.event.ToggleServerTimeEvent;
import com.bralevo.nativeclient.menu.event.ToggleSoundEvent;
import com.bralevo.nativeclient.menu.model.Action;

public class ToggleButtonHandler extends MenuHandler {
    private final Action action;

    public ToggleButtonHandler(IMenuHandlerCallback callback, Action action) {
        super(callback);
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Every action other than ACCOUNT_INTERNAL_CLICK falls through this switch, so a plain
        // click does nothing for them.
        switch (action) {
            case ACCOUNT_INTERNAL_CLICK:
                callback.post(new CloseMenuEvent());
                MenuButtonsListener.fireEventForAction(callback, action);
                break;
        }
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // For navigation-style actions the checked value is ignored, and the menu is closed before
        // the action's event fires. SOUND and SERVER_TIME carry the new value: a switch turned on
        // posts ToggleSoundEvent(true). Actions not listed do nothing.
        switch (action) {
            case HOME_TOGGLE:
            case FAVOURITES_TOGGLE:
            case ACCOUNT_TOGGLE:
            case PROMOTIONS_TOGGLE:
            case ACCOUNT_INTERNAL_CLICK:
            case MORE_FROM_CLICK:
            case CASHIER_TOGGLE:
                callback.post(new CloseMenuEvent());
                MenuButtonsListener.fireEventForAction(callback, action);
                break;
            case SOUND:
                callback.post(new ToggleSoundEvent(checked));
                break;
            case SERVER_TIME:
                callback.post(new ToggleServerTimeEvent(checked));
                break;
        }
    }
}
