/*
 * Drives a SyntheticTimer by hand: ManualTimer returns the settable time field from now(), so each
 * update() runs the actions that are due at that moment.
 */
package com.bralevo.utils.timer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SyntheticTimerTest {

    private static final class ManualTimer extends SyntheticTimer {
        /**
         * Starts at 0.0, so every action below is scheduled relative to time 0.
         */
        double time;

        @Override
        public double now() {
            return time;
        }
    }

    private static Runnable record(final List<String> log, final String name) {
        return new Runnable() {
            @Override
            public void run() {
                log.add(name);
            }
        };
    }

    @Test
    public void runsDueActionsInTimeOrderAndRepeatsUntilCancelled() {
        final ManualTimer timer = new ManualTimer();
        final List<String> log = new ArrayList<>();
        timer.after(30, record(log, "late"));
        timer.after(10, record(log, "early"));
        final Timer.Handle tick = timer.every(20, record(log, "tick"));
        final Timer.Handle never = timer.after(5, record(log, "never"));
        never.cancel();

        // Trace: at 9 nothing is due, because the action at 5 was cancelled; at 30 early (10),
        // tick (20) and late (30) run in due-time order rather than scheduling order; at 200 the
        // cancelled tick no longer runs.
        timer.time = 9;
        timer.update();
        timer.time = 30;
        timer.update();
        timer.time = 100;
        timer.update();
        tick.cancel();
        timer.time = 200;
        timer.update();

        // at 100 the repeating action, late by several periods, runs once
        assertEquals("[early, tick, late, tick]", log.toString());
    }
}
