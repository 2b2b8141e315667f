package com.bralevo.ngm.android.dragon_jackpot;

import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.nativeclient.game.IGameCore;
import com.bralevo.ngm.games.dragonjackpot.core.DragonJackpotCore;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.platform.GameClient;

import playn.core.Game;

/**
 * Entry of the Dragon Jackpot module: its slot core, talking to the platform through the given
 * messengers.
 */
public class GameDragon_jackpot implements IGameCore {

    @Override
    public Game createGame(GameClient client, IMessenger<String> messenger, IRemoteMessenger<String> remoteMessenger,
                           INetworkManager networkManager) {
        return DragonJackpotCore.create(client, messenger, remoteMessenger);
    }
}
