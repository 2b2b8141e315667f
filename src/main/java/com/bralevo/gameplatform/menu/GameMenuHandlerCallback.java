/*
 * Forwards every menu handler event to the event bus returned by the component provider, looking
 * the bus up anew on each post.
 */
package com.bralevo.gameplatform.menu;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.nativeclient.menu.IMenuHandlerCallback;

public class GameMenuHandlerCallback implements IMenuHandlerCallback {

    private final ComponentProvider componentProvider;

    public GameMenuHandlerCallback(ComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    @Override
    public void post(Object event) {
        componentProvider.getEventBus().post(event);
    }
}
