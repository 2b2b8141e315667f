package com.bralevo.ngm.games.common.table.roulette.ui.widget.button;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.Button;

/**
 * A roulette action button: the action it triggers ("action": spin, undo, clear, rebet...), and
 * the animations ("show_anim" / "hide_anim", animation resources) that bring it in and out when
 * the set of buttons changes. Without a show animation it simply appears (opacity 1), without a
 * hide animation it fades at once.
 */
public class ActionButton extends Button {

    protected String action;
    protected String showAnimationId;
    protected String hideAnimationId;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        action = cfg.getString("action", action);
        showAnimationId = cfg.getString("show_anim", showAnimationId);
        hideAnimationId = cfg.getString("hide_anim", hideAnimationId);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /** The animation bringing the button in; never null. */
    public Animation showAnimation() {
        TweenAnimation tween = showAnimationId != null ? Resources.getAnimation(showAnimationId) : null;
        if (tween != null) {
            return tween.createAnimation(this);
        }
        return new Animation.Action(new Runnable() {
            @Override
            public void run() {
                setOpacity(1f);
            }
        });
    }

    /** The animation taking the button out, or null when it has none (it is hidden at once). */
    public Animation hideAnimation() {
        TweenAnimation tween = hideAnimationId != null ? Resources.getAnimation(hideAnimationId) : null;
        if (tween != null) {
            return tween.createAnimation(this);
        }
        setOpacity(0f);
        return null;
    }
}
