package com.bralevo.ngm.games.common4.core.audio;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.media.Sound;

/**
 * A sound referred to by its id ("ref") that comes in and goes out smoothly: its "fade" (ms) is
 * added to its duration, so what follows waits for the fade.
 */
public class Smooth extends Sound.Ref {

    protected int fade;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        fade = cfg.getInt("fade", fade);
    }

    @Override
    public int getDuration() {
        return super.getDuration() + fade;
    }
}
