package com.bralevo.middle.chat;

/**
 * What the chat page reports through its JavaScript callbacks.
 */
public enum ChatEvent {
    INITIALIZED,
    HIDDEN,
    CLOSED
}
