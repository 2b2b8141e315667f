package com.bralevo.ngm.games.common4.core.audio;

import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.media.SoundHandler;

/**
 * A sound referred to by its id ("ref") that plays endlessly whenever it is played, until stopped.
 */
public class Loop extends Sound.Ref {

    @Override
    public void play(SoundHandler<Sound> handler) {
        loop();
    }
}
