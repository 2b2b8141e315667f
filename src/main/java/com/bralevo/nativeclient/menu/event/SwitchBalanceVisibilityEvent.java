package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that balance visibility must be switched on/off.
 */
public class SwitchBalanceVisibilityEvent {

    /**
     * Has no state. Each post only asks for the visibility to be flipped, without saying which
     * way.
     */
    public SwitchBalanceVisibilityEvent() {
    }
}
