/*
 * Tween that hands its whole run to another tween aimed at a child. setup reads the child id and
 * the nested "tween" config. build resolves the target and returns the nested tween's animation as
 * its own, so this animation lasts as long as that one.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.project.Animations;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Plays the animation "tween" on a child of the widget ("widget"), and ends when it ends.
 */
public class WidgetTweenAnimation extends TweenAnimation {

    protected String childId;
    protected JMObject<JMNode> tweenConfig;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        childId = cfg.getString("widget", childId);
        if (cfg.contains("tween")) tweenConfig = cfg.get("tween");
    }

    @Override
    public WidgetTweenAnimation copy() {
        WidgetTweenAnimation t = (WidgetTweenAnimation) new WidgetTweenAnimation().setProto(this);
        t.childId = childId;
        t.tweenConfig = tweenConfig;
        return t;
    }

    @Override
    protected Animation build() {
        Widget widget = getWidget();
        // The child is found by lookup on a parent widget; a null id, a non-parent widget or an
        // unknown child all fall back to the widget itself.
        if (childId != null && widget instanceof ParentWidget) {
            Widget child = ((ParentWidget) widget).lookup(childId);
            widget = child != null ? child : widget;
        }
        // Without a nested config a Noop animation is returned, so build never returns null.
        if (tweenConfig == null) {
            return new Animation.Noop();
        }
        TweenAnimation tween = Animations.createAndSetupTween(tweenConfig);
        return tween.create(widget);
    }
}
