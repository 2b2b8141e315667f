package com.bralevo.nativeclient.menu.event;

/**
 * Asks to open the chat.
 */
public class OpenChatEvent {
}
