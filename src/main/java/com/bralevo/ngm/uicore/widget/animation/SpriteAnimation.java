/*
 * Frames are derived from elapsed time: update adds each dt to time and takes frame = time * fps /
 * 1000, with time in milliseconds. setup reads fps, loop and autoplay, and play restarts a
 * finished non-looping run.
 */
package com.bralevo.ngm.uicore.widget.animation;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.controls.Sprite;

/**
 * A sprite that plays its frames by itself at "fps" frames per second while it is on the stage,
 * looping when "loop" is set (the default).
 */
public class SpriteAnimation extends Sprite {

    private float fps = 24;
    private boolean loop = true;
    private boolean playing = true;
    private float time;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        fps = cfg.getFloat("fps", fps);
        loop = cfg.getBoolean("loop", loop);
        playing = cfg.getBoolean("autoplay", playing);
    }

    public void play() {
        // Resets to zero only after a non-looping run has passed its last frame; otherwise play
        // resumes at the stopped time.
        if (!playing && !loop && (int) (time * fps / 1000f) >= getFramesCount()) {
            time = 0;
        }
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        int count = getFramesCount();
        if (!playing || count == 0 || fps <= 0) {
            return;
        }
        time += dt;
        // At 24 fps, 500 ms gives frame 12. While looping, time is never reset, so frame 25 with
        // 10 frames wraps to 5.
        int frame = (int) (time * fps / 1000f);
        if (frame >= count) {
            if (loop) {
                frame %= count;
            } else {
                frame = count - 1;
                playing = false;
            }
        }
        setCurrentFrame(frame);
    }
}
