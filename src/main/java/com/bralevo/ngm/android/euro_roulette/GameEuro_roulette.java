/*
 * Entry point of the European Roulette module: builds its game core from the client and both
 * messengers, leaving out the network manager.
 */
package com.bralevo.ngm.android.euro_roulette;

import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.nativeclient.game.IGameCore;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.platform.GameClient;

import playn.core.Game;

/**
 * Entry of the European Roulette module (game code "euro_roulette"): creates its game core.
 */
public class GameEuro_roulette implements IGameCore {

    @Override
    public Game createGame(GameClient client, IMessenger<String> messenger, IRemoteMessenger<String> remoteMessenger,
                           INetworkManager networkManager) {
        return new EuroRouletteCore(client, messenger, remoteMessenger);
    }
}
