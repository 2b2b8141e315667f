/*
 * Reads the two turbo-mode delays from the config section under the key TYPE; each delay is 0 when
 * its key is missing.
 */
package com.bralevo.ngm.games.common.table.card.model.config.item;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

/**
 * Animation delays used in turbo mode.
 */
public class TurboConfig implements IConfigItem {

    public static final String TYPE = "turbo";

    protected int betAnimationDelay;
    protected int lossAnimationDelay;

    @Override
    public void init(JMObject<JMNode> node) {
        // Each init call overwrites both values.
        betAnimationDelay = node.getInt("bet_animation_delay", 0);
        lossAnimationDelay = node.getInt("loss_animation_delay", 0);
    }

    public int getBetAnimationDelay() {
        return betAnimationDelay;
    }

    public int getLossAnimationDelay() {
        return lossAnimationDelay;
    }
}
