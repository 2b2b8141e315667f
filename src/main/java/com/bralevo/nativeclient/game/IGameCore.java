package com.bralevo.nativeclient.game;

import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.platform.GameClient;

import playn.core.Game;

/**
 * Entry class of a native game module ({@code com.bralevo.ngm.android.<code>.Game<Code>}): creates
 * the game for the platform's client, messengers and network.
 */
public interface IGameCore {

    Game createGame(GameClient client, IMessenger<String> messenger, IRemoteMessenger<String> remoteMessenger,
                    INetworkManager networkManager);
}
