/*
 * Each start cancels the old Timer and schedules, on a new daemon Timer, a wrapper around the task
 * that is current at that moment. On each tick the wrapper checks under the lock that its task is
 * still current and cancels itself once setTimerTask has swapped in another. The new task runs
 * only after the next start.
 */
package com.weldevex.dyutils.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs one task at a fixed rate given in seconds; restarting it with another interval cancels
 * the previous schedule.
 */
public class DYTimer {

    private final String mName;
    private TimerTask mTask;
    private Timer mTimer;
    private int mIntervalSec = -1;

    public DYTimer(String name, TimerTask task) {
        mName = name;
        mTask = task;
    }

    public int getTimerInterval() {
        return mIntervalSec;
    }

    public synchronized void setTimerTask(TimerTask task) {
        if (mTask != null) {
            mTask.cancel();
        }
        mTask = task;
    }

    public synchronized void startFixRateTimer(int intervalSec) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mIntervalSec = intervalSec;
        mTimer = new Timer(mName, true);
        // Converts seconds to milliseconds, so 30 becomes 30000. The first run comes one full
        // period after the start, and an interval of 0 or less makes Timer reject the period.
        long periodMs = intervalSec * 1000L;
        final TimerTask task = mTask;
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (DYTimer.this) {
                    if (task != mTask) {
                        cancel();
                        return;
                    }
                }
                task.run();
            }
        }, periodMs, periodMs);
    }

    public synchronized void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
