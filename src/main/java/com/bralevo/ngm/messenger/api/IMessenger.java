package com.bralevo.ngm.messenger.api;

/**
 * Channel from the platform to the game: the game installs its handler, the platform sends
 * requests through it.
 *
 * @param <T> message type
 */
public interface IMessenger<T> {

    /** Installs the game's handler (null removes it). */
    void initHandler(IMessageHandler<T> handler);

    /** Sends a request to the game's handler; the callback may be null. */
    void request(T message, IMessageCallback<T> callback);
}
