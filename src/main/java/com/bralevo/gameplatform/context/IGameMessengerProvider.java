package com.bralevo.gameplatform.context;

import com.bralevo.ngm.messenger.api.IMessenger;

/**
 * The messengers of the running game: one sends messages to the game, the other lets platform
 * code listen to what the game sends.
 */
public interface IGameMessengerProvider {

    IMessenger<String> getMessenger();

    IPlatformRequestHandler getPlatformRequestHandler();
}
