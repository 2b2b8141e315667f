package com.bralevo.gameplatform.messengers;

import com.bralevo.gameplatform.interfaces.GLThreadExecutor;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.messenger.api.IMessageHandler;
import com.bralevo.ngm.messenger.api.IMessenger;

/**
 * Sends the platform's messages to the game: each request is handed to the handler the game
 * registered, on the game's thread. Requests made before the game registered its handler are
 * dropped.
 */
public class MessengerAndroid<T> implements IMessenger<T> {

    private final GLThreadExecutor glThreadExecutor;
    private volatile IMessageHandler<T> handler;

    public MessengerAndroid(GLThreadExecutor glThreadExecutor) {
        this.glThreadExecutor = glThreadExecutor;
    }

    @Override
    public void initHandler(IMessageHandler<T> handler) {
        this.handler = handler;
    }

    @Override
    public void request(final T message, final IMessageCallback<T> callback) {
        final IMessageHandler<T> target = handler;
        if (target == null) {
            return;
        }
        glThreadExecutor.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                target.onMessage(message, callback);
            }
        });
    }
}
