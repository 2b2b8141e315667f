/*
 * Configured by setup from layout data, copied for each use, and applied once to a widget, where
 * it calls one of five particle methods chosen by the action string.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.SpriteParticles;

/**
 * Starts, stops, pauses or resumes the particles of a sprite particles widget ("action").
 */
public class ManageSpriteParticles extends TweenAnimation.Instant {

    /**
     * Used when the configuration gives no "action" key.
     */
    protected String action = "start";

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // The current value is the fallback, so a missing key keeps "start".
        action = cfg.getString("action", action);
    }

    @Override
    public ManageSpriteParticles copy() {
        ManageSpriteParticles t = (ManageSpriteParticles) new ManageSpriteParticles().setProto(this);
        // action belongs to this subclass, so it is set here next to the prototype settings.
        t.action = action;
        return t;
    }

    @Override
    protected void onApply(Widget widget) {
        // Any widget that is not a SpriteParticles is ignored without error.
        if (!(widget instanceof SpriteParticles)) {
            return;
        }
        SpriteParticles particles = (SpriteParticles) widget;
        switch (action) {
            case "stop":
                particles.stop();
                break;
            case "terminate":
                particles.terminate();
                break;
            case "pause":
                particles.pause();
                break;
            case "resume":
                particles.resume();
                break;
            // Every unmatched string lands here, since the match is case-sensitive; for example
            // "Stop" starts the particles instead of stopping them.
            default:
                particles.start();
        }
    }
}
