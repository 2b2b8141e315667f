package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

/**
 * Free spins: spins that cost nothing, their wins multiplied by the win multiplier.
 */
public class FreeSpinsFeature extends ReelsSpinFeature {

    private float winMultiplier = 1f;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("win-multiplier"))
            setWinMultiplier(cfg.getFloat("win-multiplier"));
    }

    public float getWinMultiplier() {
        return winMultiplier;
    }

    public void setWinMultiplier(float winMultiplier) {
        this.winMultiplier = winMultiplier;
    }
}
