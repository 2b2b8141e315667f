/*
 * Single access point to the services a running game session shares: context, configuration, state
 * control, regulation, menus, messaging, event buses and networking. Every getter is marked
 * @NonNull, so implementations must always return an instance.
 */
package com.bralevo.gameplatform;

import android.support.annotation.NonNull;

import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.overlay.RightMenuInterface;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.nativeclient.event.NCEventBus;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.unified.network.NCNetworkManager;

import de.greenrobot.event.EventBus;

public interface ComponentProvider {

    @NonNull
    GameContext getGameContext();

    @NonNull
    GameConfig getGameConfig();

    @NonNull
    GameStateController getGameStateController();

    @NonNull
    AbstractRegulation getRegulation();

    @NonNull
    RightMenuInterface getRightMenuController();

    @NonNull
    CoreManager getCoreManager();

    @NonNull
    BoxWidgetManager getBoxWidgetManager();

    /**
     * Messenger that exchanges String payloads with the game.
     */
    @NonNull
    IMessenger<String> getMessenger();

    @NonNull
    NCEventBus getNCEventBus();

    /**
     * A second bus, separate from getNCEventBus; events posted on one are not delivered by the
     * other.
     */
    @NonNull
    EventBus getEventBus();

    @NonNull
    NCNetworkManager getNetworkManager();

}
