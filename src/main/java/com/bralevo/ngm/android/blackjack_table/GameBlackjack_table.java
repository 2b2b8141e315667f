/*
 * Entry point of the blackjack table module: builds its game core from the platform client and
 * both messengers.
 */
package com.bralevo.ngm.android.blackjack_table;

import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.nativeclient.game.IGameCore;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.platform.GameClient;

import playn.core.Game;

/**
 * Entry of the Blackjack Table module (game code "blackjack_table"): creates its game core.
 */
public class GameBlackjack_table implements IGameCore {

    @Override
    public Game createGame(GameClient client, IMessenger<String> messenger, IRemoteMessenger<String> remoteMessenger,
                           INetworkManager networkManager) {
        // The network manager is not passed on; the core gets only the client and the two
        // messengers.
        return new BlackjackTableCore(client, messenger, remoteMessenger);
    }
}
