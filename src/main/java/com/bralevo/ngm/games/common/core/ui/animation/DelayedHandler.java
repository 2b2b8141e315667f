package com.bralevo.ngm.games.common.core.ui.animation;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs actions in order, holding them back while it is delayed (for instance while an animation
 * plays): held actions run, in the order they came, once the handler is released.
 */
public class DelayedHandler {

    protected final Queue<Runnable> pending = new LinkedList<>();
    protected int delays;

    public void post(Runnable action) {
        if (delays > 0) {
            pending.add(action);
        } else {
            action.run();
        }
    }

    public void delay() {
        delays++;
    }

    public void release() {
        if (delays > 0) {
            delays--;
        }
        while (delays == 0 && !pending.isEmpty()) {
            pending.poll().run();
        }
    }

    public void clear() {
        pending.clear();
        delays = 0;
    }
}
