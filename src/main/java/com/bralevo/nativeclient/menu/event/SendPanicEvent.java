package com.bralevo.nativeclient.menu.event;

/**
 * Asks to send the panic request, which blocks play for a time.
 */
public class SendPanicEvent {
}
