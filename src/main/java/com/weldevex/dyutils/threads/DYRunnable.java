package com.weldevex.dyutils.threads;

import com.weldevex.dylogger.DYLogger;

/**
 * Named task: runs onRun and reports anything it throws instead of letting it kill the thread.
 */
public abstract class DYRunnable implements Runnable {

    private final String mName;

    public DYRunnable(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public abstract void onRun() throws Exception;

    @Override
    public final void run() {
        try {
            onRun();
        } catch (Throwable t) {
            DYLogger.e(t, "Task ", mName, " failed");
            DYLogger.sendErrorLogMsg(t, "Task " + mName + " failed");
        }
    }
}
