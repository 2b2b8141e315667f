/*
 * Keeps pending tasks in a list guarded by the scheduler's monitor. One daemon thread subtracts
 * elapsed wall time from each task, removes the due ones and runs them outside the lock. It then
 * waits until the next task is due or a notify arrives; schedule, resume and stop send that
 * notify.
 */
package com.bralevo.ngm.uicore.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs actions after a delay in milliseconds on its own thread; pause holds the clock so pending
 * actions keep their remaining delay.
 */
public class Scheduler {

    public interface Action {
        void run(Task owner);

        void cancel(Task owner);
    }

    public class Task {
        private final Action action;
        /**
         * Milliseconds left before the task runs; advance lowers it while the scheduler is not
         * paused.
         */
        private long remaining;
        private boolean done;

        Task(Action action, long delay) {
            this.action = action;
            this.remaining = delay;
        }

        public boolean isDone() {
            return done;
        }

        /**
         * Drops the task before it runs and tells its action.
         */
        public void cancel() {
            boolean wasPending;
            synchronized (Scheduler.this) {
                // Only a task still in the list gets the cancel callback, which runs outside the
                // lock. Cancelling a task that already ran or was cancelled just marks it done.
                wasPending = tasks.remove(this);
                done = true;
            }
            if (wasPending) {
                action.cancel(this);
            }
        }
    }

    private final List<Task> tasks = new ArrayList<Task>();
    private Thread thread;
    private boolean paused;
    private boolean stopped;
    private long last;

    public synchronized Task schedule(int after, Action action) {
        // Negative delays are clamped to 0, so the task runs on the next loop pass.
        Task t = new Task(action, Math.max(0, after));
        tasks.add(t);
        ensureThread();
        notifyAll();
        return t;
    }

    public synchronized void pause() {
        // Counting elapsed time before pausing keeps it. For example, a 500 ms task paused after
        // 200 ms keeps 300 ms and runs 300 ms after resume.
        advance();
        paused = true;
    }

    public synchronized void resume() {
        // Resetting last leaves the paused interval out of the next advance.
        last = System.currentTimeMillis();
        paused = false;
        notifyAll();
    }

    /**
     * Cancels every pending task and ends the thread; a task scheduled later starts a new one.
     */
    public void stop() {
        List<Task> pending;
        synchronized (this) {
            stopped = true;
            // Clearing thread makes the running loop see it is no longer the current thread and
            // return; ensureThread then starts a fresh thread on the next schedule.
            thread = null;
            pending = new ArrayList<Task>(tasks);
            tasks.clear();
            notifyAll();
        }
        for (Task t : pending) {
            t.done = true;
            t.action.cancel(t);
        }
    }

    private void ensureThread() {
        if (thread == null || !thread.isAlive()) {
            stopped = false;
            last = System.currentTimeMillis();
            thread = new Thread(new Runnable() {
                public void run() {
                    loop();
                }
            }, "ngm-scheduler");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void advance() {
        long now = System.currentTimeMillis();
        if (!paused) {
            long dt = now - last;
            for (Task t : tasks) {
                t.remaining -= dt;
            }
        }
        last = now;
    }

    private void loop() {
        while (true) {
            List<Task> due = new ArrayList<Task>();
            synchronized (this) {
                // This also ends a loop thread that stop replaced, even if a newer thread has
                // since cleared stopped.
                if (stopped || Thread.currentThread() != thread) {
                    return;
                }
                advance();
                long wait = Long.MAX_VALUE;
                if (!paused) {
                    for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
                        Task t = it.next();
                        if (t.remaining <= 0) {
                            it.remove();
                            t.done = true;
                            due.add(t);
                        } else {
                            wait = Math.min(wait, t.remaining);
                        }
                    }
                }
                if (due.isEmpty()) {
                    try {
                        // wait(0) waits until notified, which happens when paused or when no task
                        // is pending; otherwise the wait ends when the nearest task is due.
                        wait(wait == Long.MAX_VALUE ? 0 : wait);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
            }
            for (Task t : due) {
                // Actions run without the lock held, so they can schedule or cancel tasks without
                // blocking the loop.
                t.action.run(t);
            }
        }
    }
}
