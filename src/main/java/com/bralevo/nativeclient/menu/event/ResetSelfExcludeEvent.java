package com.bralevo.nativeclient.menu.event;

/**
 * Asks to clear the self exclusion that was stored.
 */
public class ResetSelfExcludeEvent {
}
