package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

/**
 * Waves: after a winning spin the winning symbols make way and the reels spin again, as long as
 * the spins win, up to the maximum number of waves.
 */
public class WavesFeature extends ReelsSpinFeature {

    private int maxWaves = Integer.MAX_VALUE;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("max-waves"))
            setMaxWaves(cfg.getInt("max-waves"));
    }

    public void setMaxWaves(int maxWaves) {
        this.maxWaves = maxWaves;
    }
}
