/*
 * Generic handler for actions without special handling: a click closes the menu, then lets
 * MenuButtonsListener fire the event that belongs to the stored action.
 */
package com.bralevo.nativeclient.menu.handler;

import android.view.View;

import com.bralevo.nativeclient.menu.IMenuHandlerCallback;
import com.bralevo.nativeclient.menu.MenuHandler;
import com.bralevo.nativeclient.menu.event.CloseMenuEvent;
import com.bralevo.nativeclient.menu.event.MenuButtonsListener;
import com.bralevo.nativeclient.menu.model.Action;

public class SimpleHandler extends MenuHandler {

    private final Action action;

    public SimpleHandler(IMenuHandlerCallback callback,  Action action) {
        super(callback);
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The close event goes out before the action-specific event, the same order the other
        // click handlers use.
        callback.post(new CloseMenuEvent());
        MenuButtonsListener.fireEventForAction(callback, action);
    }

    @Override
    public void onCheckedChanged(final boolean checked) {
        //doesn't have sense to handle
    }
}
