/*
 * Handler for items that send the user to an external address: a click closes the menu and then
 * posts an OpenUrlEvent with the stored URL and a null second argument.
 */
package com.bralevo.nativeclient.menu.handler;

import android.text.TextUtils;
import android.view.View;

import com.bralevo.nativeclient.menu.IMenuHandlerCallback;
import com.bralevo.nativeclient.menu.MenuHandler;
import com.bralevo.nativeclient.menu.event.CloseMenuEvent;
import com.bralevo.nativeclient.menu.event.OpenUrlEvent;

public class RedirectHandler extends MenuHandler {

    private final String url;

    public RedirectHandler(IMenuHandlerCallback callback, String url) {
        super(callback);
        // Rejects a null or empty URL at construction, so onClick never posts an event without
        // one.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException();
        }
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        callback.post(new CloseMenuEvent());
        callback.post(new OpenUrlEvent(url, null));
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        //doesn't have sense to handle
    }
}
