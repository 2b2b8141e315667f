/*
 * Instant tween step that starts another tween on the same widget and does not wait for it. setup
 * keeps the nested "tween" config object, and copy shares that same object. onApply builds a fresh
 * tween from it each time it is applied.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.project.Animations;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Starts the animation "tween" on the widget and goes on at once, without waiting for it to end.
 */
public class TweenAsync extends TweenAnimation.Instant {

    protected JMObject<JMNode> tweenConfig;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("tween")) tweenConfig = cfg.get("tween");
    }

    @Override
    public TweenAsync copy() {
        TweenAsync t = (TweenAsync) new TweenAsync().setProto(this);
        t.tweenConfig = tweenConfig;
        return t;
    }

    @Override
    protected void onApply(Widget widget) {
        if (tweenConfig != null) {
            // A new tween is built on every apply, so repeated runs start independent animations;
            // without a "tween" key nothing happens.
            TweenAnimation tween = Animations.createAndSetupTween(tweenConfig);
            tween.create(widget).start();
        }
    }
}
