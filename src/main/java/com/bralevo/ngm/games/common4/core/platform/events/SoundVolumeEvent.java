package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform sets the sound volume, 0 for muted.
 */
public class SoundVolumeEvent extends Event {

    protected final float volume;

    public SoundVolumeEvent(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }
}
