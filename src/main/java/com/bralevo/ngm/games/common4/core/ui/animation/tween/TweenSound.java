/*
 * Instant tween step that drives one sound from the audio registry. setup reads the id and the two
 * flags, each keeping its earlier value when its key is missing. onApply looks the sound up at the
 * moment it is applied.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Plays the sound of the id "sound" at its point of the animation; "loop" plays it endlessly,
 * "stop" stops it.
 */
public class TweenSound extends TweenAnimation.Instant {

    protected String soundId;
    protected boolean loop;
    protected boolean stop;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        soundId = cfg.getString("sound", soundId);
        loop = cfg.getBoolean("loop", loop);
        stop = cfg.getBoolean("stop", stop);
    }

    @Override
    public TweenSound copy() {
        TweenSound t = (TweenSound) new TweenSound().setProto(this);
        t.soundId = soundId;
        t.loop = loop;
        t.stop = stop;
        return t;
    }

    @Override
    protected void onApply(Widget widget) {
        // A missing id, or an id the registry returns no sound for, makes the step do nothing.
        Sound sound = soundId != null ? Audio.getSound(soundId) : null;
        if (sound == null) {
            return;
        }
        // stop takes precedence over loop, so with both set the sound is stopped; with neither
        // set, plain play is used.
        if (stop) {
            sound.stop();
        } else if (loop) {
            sound.loop();
        } else {
            sound.play();
        }
    }
}
