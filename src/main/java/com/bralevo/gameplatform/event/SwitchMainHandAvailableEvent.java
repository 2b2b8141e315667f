package com.bralevo.gameplatform.event;

/**
 * Posted when the game reports that it can switch its layout between left and right hand.
 */
public class SwitchMainHandAvailableEvent {
}
