/*
 * Panel that keeps its Sprite children on one shared frame counter. While playing, update adds the
 * elapsed time and advances the counter by whole frames. setCurrentFrame pushes the counter to
 * each sprite, wrapped to that sprite's own frame count.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Sprite;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * A group of sprites played in step: while playing, all show the same frame, moving on at "fps"
 * frames a second and starting over after the last.
 */
public class SpritesGroup extends Panel {

    protected float fps = 20f;
    protected boolean playing;
    /**
     * Time carried over between updates, in the unit of dt; frameTime below takes that unit as
     * milliseconds.
     */
    protected float elapsed;
    protected int frame;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        fps = cfg.getFloat("fps", fps);
        playing = cfg.getBoolean("autoplay", playing);
    }

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void setCurrentFrame(int frame) {
        this.frame = frame;
        for (Widget child : getChildren()) {
            if (child instanceof Sprite && ((Sprite) child).getFramesCount() > 0) {
                Sprite sprite = (Sprite) child;
                // Modulo keeps sprites of different lengths in step: frame 7 shows frame 1 on a
                // 3-frame sprite. Sprites with no frames are skipped, which avoids a division by
                // zero.
                sprite.setCurrentFrame(frame % sprite.getFramesCount());
            }
        }
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        if (playing && fps > 0) {
            elapsed += dt;
            float frameTime = 1000f / fps;
            if (elapsed >= frameTime) {
                // Several frames can pass in one update: at 20 fps a frame lasts 50 ms, so 130 ms
                // advances 2 frames and keeps 30 ms for later.
                int frames = (int) (elapsed / frameTime);
                elapsed -= frames * frameTime;
                setCurrentFrame(frame + frames);
            }
        }
    }
}
