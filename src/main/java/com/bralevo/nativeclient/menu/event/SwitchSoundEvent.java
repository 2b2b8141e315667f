package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that sound must be switched on/off.
 */
public class SwitchSoundEvent {

    /**
     * Has no state. Each post only asks for the sound to be flipped, without saying which way.
     */
    public SwitchSoundEvent() {
    }
}
