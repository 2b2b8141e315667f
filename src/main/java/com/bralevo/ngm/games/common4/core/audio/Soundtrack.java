package com.bralevo.ngm.games.common4.core.audio;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.media.Sound;

/**
 * A piece of music referring to a sound by its id ("ref"), with an end point: the time (ms) from
 * which what follows it may start, before its tail has faded out. Without an "end_point" the whole
 * sound counts.
 */
public class Soundtrack extends Sound.Ref {

    protected Integer endPoint;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("end_point")) {
            endPoint = cfg.getInt("end_point");
        }
    }

    public int getEndPoint() {
        return endPoint != null ? endPoint : getDuration();
    }
}
