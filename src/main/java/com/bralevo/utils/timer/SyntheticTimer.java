package com.bralevo.utils.timer;

import java.util.ArrayList;
import java.util.List;

/**
 * A timer driven by explicit {@link #update()} calls, reading its time from {@link #now()}
 * (wall-clock milliseconds unless a subclass supplies another clock). Due actions run in the order
 * of their due time; a repeating action runs at most once per update.
 */
public class SyntheticTimer implements Timer {

    private final List<Action> actions = new ArrayList<>();

    public SyntheticTimer() {
    }

    /**
     * @param start the time the timer starts at; kept for subclasses whose clock starts there
     */
    public SyntheticTimer(double start) {
    }

    @Override
    public double now() {
        return System.currentTimeMillis();
    }

    @Override
    public Handle after(int millis, Runnable action) {
        return add(millis, 0, action);
    }

    @Override
    public Handle every(int millis, Runnable action) {
        return add(millis, millis, action);
    }

    private synchronized Handle add(int delay, int period, Runnable runnable) {
        final Action action = new Action(now() + delay, period, runnable);
        actions.add(action);
        return action;
    }

    @Override
    public void update() {
        final double now = now();
        while (true) {
            final Action next;
            synchronized (this) {
                Action first = null;
                for (Action a : actions) {
                    if (a.due <= now && !a.ranAt(now) && (first == null || a.due < first.due)) {
                        first = a;
                    }
                }
                if (first == null) {
                    return;
                }
                next = first;
                if (next.period > 0) {
                    next.lastRun = now;
                    next.due = Math.max(next.due + next.period, now);
                } else {
                    actions.remove(next);
                }
            }
            next.runnable.run();
        }
    }

    @Override
    public synchronized void reset() {
        actions.clear();
    }

    private final class Action implements Handle {
        double due;
        final int period;
        final Runnable runnable;
        double lastRun = Double.NaN;

        Action(double due, int period, Runnable runnable) {
            this.due = due;
            this.period = period;
            this.runnable = runnable;
        }

        boolean ranAt(double time) {
            return lastRun == time;
        }

        @Override
        public void cancel() {
            synchronized (SyntheticTimer.this) {
                actions.remove(this);
            }
        }
    }
}
