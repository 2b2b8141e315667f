package com.bralevo.gameplatform.context;

/**
 * Lets platform code listen to the messages the game sends, by classifier.
 */
public interface IPlatformRequestHandler {

    void addHandler(String message, ResponseCallback callback);

    void removeHandler(String message, ResponseCallback callback);
}
