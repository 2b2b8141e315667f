package com.bralevo.core.client.socket;

/**
 * Receives what the framer reads: decoded messages, or the failure to decode one.
 */
public interface IEventDispatcherCallback {

    void messageReceived(Object message);

    void onThrowable(Throwable t);
}
