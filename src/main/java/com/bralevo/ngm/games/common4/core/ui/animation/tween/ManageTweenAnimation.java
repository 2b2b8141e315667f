/*
 * setup keeps the "tweens" array from the layout data, copy passes the same array on, and build
 * turns each entry into a tween bound to this animation's widget. The entries are created anew on
 * each build.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.project.Animations;

/**
 * Plays the animations listed under "tweens" on the widget, one after the other, as one animation.
 */
public class ManageTweenAnimation extends TweenAnimation {

    protected JMArray<JMObject<JMNode>> tweens;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // Without the key, tweens keeps its earlier value, which is null unless set before.
        if (cfg.contains("tweens")) tweens = cfg.get("tweens");
    }

    @Override
    public ManageTweenAnimation copy() {
        ManageTweenAnimation t = (ManageTweenAnimation) new ManageTweenAnimation().setProto(this);
        // The copy refers to the same configuration array; no new array is made.
        t.tweens = tweens;
        return t;
    }

    @Override
    protected Animation build() {
        Animation.Sequence sequence = new Animation.Sequence();
        // When tweens is null, the result is an empty sequence.
        if (tweens != null) {
            for (JMObject<JMNode> tweenConfig : tweens) {
                TweenAnimation tween = Animations.createAndSetupTween(tweenConfig);
                // Entries run in array order; with two entries, the second starts after the first
                // ends.
                sequence.add(tween.create(getWidget()));
            }
        }
        return sequence;
    }
}
