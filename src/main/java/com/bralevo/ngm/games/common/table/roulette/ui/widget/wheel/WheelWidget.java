package com.bralevo.ngm.games.common.table.roulette.ui.widget.wheel;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;

import java.util.List;

/**
 * The wheel: its "wheel" child turns (about its centre) and stops with the winning pocket under
 * the ball marker at the top. The pockets lie at equal angles in the config's wheel order,
 * clockwise from the top; a spin makes "turns" full turns ("spin_duration" ms) before it stops.
 * While paused (screens sliding) the wheel is not turned on screen; it catches up when resumed.
 */
public class WheelWidget extends Panel implements IWheelWidget {

    protected int spinDuration = 4000;
    protected int turns = 3;
    protected boolean paused;
    protected float angle;
    protected Animation spin = new Animation.Noop();

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        spinDuration = cfg.getInt("spin_duration", spinDuration);
        turns = cfg.getInt("turns", turns);
    }

    /** Angle (radians, clockwise from the top) at which the number's pocket sits on the wheel. */
    public float pocketAngle(int number) {
        List<Integer> wheel = RouletteGame.config().getWheelNumbers();
        int index = wheel.indexOf(number);
        if (index < 0 || wheel.isEmpty()) {
            return 0f;
        }
        return (float) (2 * Math.PI * index / wheel.size());
    }

    /** Wheel rotation that brings the number's pocket to the top. */
    public float stopAngle(int number) {
        float a = (float) (-pocketAngle(number) % (2 * Math.PI));
        return a < 0 ? (float) (a + 2 * Math.PI) : a;
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public void spin(int winningNumber, final Runnable endAction) {
        spin.stop();
        final float from = angle;
        final float to = stopAngle(winningNumber) + (float) (2 * Math.PI * turns);
        spin = new Animation.Delay(Math.max(spinDuration, 1), new Handler<Float>() {
            @Override
            public void handle(Float progress) {
                if (!paused) {
                    // ease out: fast start, slow stop
                    float t = 1f - (1f - progress) * (1f - progress);
                    setAngle(from + (to - from) * t);
                }
            }
        });
        spin.setAnimationHandler(new com.bralevo.ngm.games.common.table.roulette.ui.animation.EndActionHandler(new Runnable() {
            @Override
            public void run() {
                setAngle((float) (to % (2 * Math.PI)));
                if (endAction != null) {
                    endAction.run();
                }
            }
        }));
        spin.start();
    }

    protected void setAngle(float angle) {
        this.angle = angle;
        Widget wheel = lookup("wheel");
        if (wheel != null) {
            wheel.transform().setIdentity();
            wheel.transform().rotate(angle, wheel.width() / 2f, wheel.height() / 2f);
            wheel.invalidateCache();
        }
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }
}
