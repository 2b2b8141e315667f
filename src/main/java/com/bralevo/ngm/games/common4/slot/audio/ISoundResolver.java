package com.bralevo.ngm.games.common4.slot.audio;

import com.bralevo.ngm.games.common4.slot.model.common.IAnticipation;
import com.bralevo.ngm.games.common4.slot.model.engine.Display;
import com.bralevo.ngm.uicore.media.Sound;

/**
 * Picks the slot's sounds: what each reel plays when it stops, and the sound of a win.
 */
public interface ISoundResolver {

    void calcReelStopSounds(Display display, IAnticipation anticipation);

    /** The sound a reel plays when it stops. */
    Sound getReelStopSound(int reel);

    /** The sound of a win of the given range (1 for the smallest win). */
    Sound getWinSound(int winRange);
}
