package com.bralevo.gameplatform.context;

/**
 * Called with the parsed message when the game sends a message of the classifier it was added
 * for.
 */
public interface ResponseCallback {

    void onEvent(Object... args);
}
