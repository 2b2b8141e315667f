/*
 * Checks that stop leaves the Scheduler usable. A task with a long delay is pending when stop
 * runs, and a task scheduled with zero delay on the same instance afterwards must still run within
 * two seconds. Action only counts its latch down when run and ignores cancel.
 */
package com.bralevo.ngm.uicore;

import com.bralevo.ngm.uicore.common.Scheduler;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * The audio scheduler is stopped when the project resets; what the next game schedules at once
 * still runs.
 */
public class SchedulerTest {

    @Test
    public void taskScheduledRightAfterStopRuns() throws InterruptedException {
        Scheduler scheduler = new Scheduler();
        // The 10 s delay keeps this task pending when stop is called. Its latch is never awaited.
        scheduler.schedule(10000, new Action(new CountDownLatch(1)));
        scheduler.stop();

        CountDownLatch ran = new CountDownLatch(1);
        scheduler.schedule(0, new Action(ran));

        assertTrue(ran.await(2, TimeUnit.SECONDS));
        // A second stop ends whatever the new schedule started, so no work outlives the test.
        scheduler.stop();
    }

    private static class Action implements Scheduler.Action {
        private final CountDownLatch ran;

        Action(CountDownLatch ran) {
            this.ran = ran;
        }

        @Override
        public void run(Scheduler.Task owner) {
            // Counting down the latch is the only sign the test waits for that the task ran.
            ran.countDown();
        }

        @Override
        public void cancel(Scheduler.Task owner) {
        }
    }
}
