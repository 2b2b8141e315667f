/*
 * Drives animations from a clock. add queues an animation, and each paint call first initializes
 * the queued ones at the current time and marks them active (queued ones already canceled are only
 * marked canceled), then applies each running animation and drops those with no time left, marking
 * them inactive. Paused time is subtracted from the clock, so animations resume where they
 * stopped.
 */
package com.bralevo.ngm.uicore.animation;

import java.util.ArrayList;
import java.util.List;

import playn.core.util.Clock;

public class Animator {

    protected List<Animation> _anims = new ArrayList<Animation>();
    protected List<Animation> _nanims = new ArrayList<Animation>();
    private List<Animation> _canims = new ArrayList<>();

    float pauseOffset = 0;
    float pauseStart;
    boolean paused;
    boolean inReset;

    public static boolean _timeline = false;
    public static List<Float> _timings = new ArrayList<Float>();

    public void pause() {
        if (!paused) paused = true;
    }

    public void resume() {
        if (paused) paused = false;
    }

    public void paint(Clock clock) {
        if (inReset) return;
        float time = clock.time();
        if (paused) {
            if (pauseStart == 0) pauseStart = time;
        }
        else {
            // A nonzero pauseStart means a pause was recorded; e.g. paused at clock 5000 and
            // resumed at 7000 adds 2000 to the offset, so animations see 5000 again.
            if (pauseStart != 0) {
                pauseOffset += time - pauseStart;
                pauseStart = 0;
            }
            time -= pauseOffset;

            if (_timeline) _timings.add(time);

            if (!_nanims.isEmpty()) {
                for (int ii = 0; ii < _nanims.size(); ii++) {
                    Animation a = _nanims.get(ii);
                    if (!a._canceled) {
                        // Queued animations start at this paint's adjusted time, so the apply pass
                        // just below sees zero elapsed time for them.
                        a.init(time);
                        a.setState(Animation.State.ACTIVE);
                        _anims.add(a);
                    }
                    else _canims.add(a);
                }
                _nanims.clear();

                for (int jj = 0; jj < _canims.size(); jj++) {
                    _canims.get(jj).setState(Animation.State.CANCELED);
                }
                _canims.clear();
            }

            int s = _anims.size();
            for (int ii = 0; ii < s; ii++) {
                Animation a = _anims.get(ii);
                float remain = a.apply(this, time);
                if (remain <= 0) {
                    a.setState(Animation.State.INACTIVE);
                    // Stepping ii and s back keeps the loop on the element that shifted into the
                    // removed slot; animations added during apply land in _nanims and first run
                    // next paint.
                    _anims.remove(ii--);
                    s--;
                }
            }
        }
    }

    public void clear() {
        for (int ii = 0, ll = _anims.size(); ii < ll; ii++) {
            _anims.get(ii).setState(Animation.State.CANCELED);
        }
        _anims.clear();
        for (int ii = 0, ll = _nanims.size(); ii < ll; ii++) {
            _nanims.get(ii).setState(Animation.State.CANCELED);
        }
        _nanims.clear();
    }

    /**
     * Drops all running and pending animations without changing their state.
     */
    public void reset() {
        inReset = true;
        _anims.clear();
        _nanims.clear();
        inReset = false;
    }

    /**
     * Adds an animation to the animator.
     */
    public <T extends Animation> T add(T anim) {
        // Clearing _canceled lets an animation stopped earlier be queued again.
        if (!inReset) {
            anim._canceled = false;
            _nanims.add(anim);
        }
        return anim;
    }

    public Animation.Delay delay(float delay) {
        return add(new Animation.Delay(delay));
    }

    public Animation.Action action(Runnable action) {
        return add(new Animation.Action(action));
    }

    public boolean isPaused() {
        return paused;
    }
}
