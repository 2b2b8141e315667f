/*
 * Holds the messaging objects of the running game: the constructor takes a messenger, a remote
 * messenger and the platform request handler, and the getters return the stored instances.
 */
package com.bralevo.gameplatform.context;

import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;

/**
 * Holds the messengers created for the running game.
 */
public class GameMessengerProvider implements IGameMessengerProvider {

    private final IMessenger<String> messenger;
    private final IRemoteMessenger<String> remoteMessenger;
    private final IPlatformRequestHandler platformRequestHandler;

    /**
     * Arguments are stored as given without checks, so a null passed here comes back later from
     * the matching getter.
     */
    public GameMessengerProvider(IMessenger<String> messenger, IRemoteMessenger<String> remoteMessenger,
                                 IPlatformRequestHandler platformRequestHandler) {
        this.messenger = messenger;
        this.remoteMessenger = remoteMessenger;
        this.platformRequestHandler = platformRequestHandler;
    }

    @Override
    public IMessenger<String> getMessenger() {
        return messenger;
    }

    @Override
    public IPlatformRequestHandler getPlatformRequestHandler() {
        return platformRequestHandler;
    }
}
