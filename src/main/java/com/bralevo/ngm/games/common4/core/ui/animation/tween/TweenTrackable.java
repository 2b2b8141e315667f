package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.log.Logger;

/**
 * Marks a point of an animation ("mark") in the log, so that tests driving the game can follow
 * how far the animation went.
 */
public class TweenTrackable extends TweenAnimation.Instant {

    protected String mark;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        mark = cfg.getString("mark", mark);
    }

    @Override
    public TweenTrackable copy() {
        TweenTrackable t = (TweenTrackable) new TweenTrackable().setProto(this);
        t.mark = mark;
        return t;
    }

    @Override
    protected void onApply(Widget widget) {
        Logger.info("[TweenTrackable] " + widget.getId() + ": " + mark);
    }
}
