/*
 * Keeps each pending timed script call in a map under an int id from a counter that starts at 1.
 * All calls run on one daemon java.util.Timer thread and are invoked against the scope given at
 * construction. One-shot tasks drop their id as they fire; repeating tasks stay in the map until
 * clearTimeout cancels them.
 */
package com.weldevex.dyjshandler;

import com.weldevex.dylogger.DYLogger;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs script functions later, for the scripts' setTimeout and setInterval. Each call runs under
 * the JS handler's lock, so it never overlaps other script work.
 */
public class DYJSTimeoutUtils {

    private final Scriptable mScope;
    private final Timer mTimer = new Timer("DYJSTimeout", true);
    private final Map<Integer, TimerTask> mTasks = new HashMap<Integer, TimerTask>();
    private int mNextId = 1;

    public DYJSTimeoutUtils(Scriptable scope) {
        mScope = scope;
    }

    public synchronized int setTimeout(final Function fn, double delay) {
        final int id = mNextId++;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (DYJSTimeoutUtils.this) {
                    // Removing the id first means a later clearTimeout on a timeout that already
                    // fired finds nothing and does nothing.
                    mTasks.remove(id);
                }
                call(fn);
            }
        };
        mTasks.put(id, task);
        // Negative delays become 0, since Timer rejects a negative delay. The cast cuts fractions,
        // so a delay of 2.9 runs after 2 ms.
        mTimer.schedule(task, (long) Math.max(0, delay));
        return id;
    }

    public synchronized int setInterval(final Function fn, double delay) {
        final int id = mNextId++;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                call(fn);
            }
        };
        mTasks.put(id, task);
        // Timer needs a positive period, so a delay of 0 or less repeats every 1 ms.
        long period = (long) Math.max(1, delay);
        mTimer.schedule(task, period, period);
        return id;
    }

    public synchronized void clearTimeout(double id) {
        TimerTask task = mTasks.remove((int) id);
        if (task != null) {
            task.cancel();
        }
    }

    private void call(Function fn) {
        synchronized (DYJSHandler.getInstance()) {
            Context cx = Context.enter();
            try {
                cx.setOptimizationLevel(-1);
                fn.call(cx, mScope, mScope, new Object[0]);
            } catch (Exception e) {
                // Catching here keeps the exception from ending the Timer thread, which would stop
                // every other pending task.
                DYLogger.e(e, "Error in timed JS function err=", e.getMessage());
            } finally {
                Context.exit();
            }
        }
    }
}
