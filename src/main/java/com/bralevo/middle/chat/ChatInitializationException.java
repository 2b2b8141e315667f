package com.bralevo.middle.chat;

/**
 * Raised when the chat cannot start because one of its urls is missing.
 */
public class ChatInitializationException extends Exception {

    public ChatInitializationException() {
        super("Chat urls are not configured");
    }
}
