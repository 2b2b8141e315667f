/*
 * Detects when the whole app moves to the background and back, using activity pause and resume
 * callbacks plus a delayed timer. Each pause schedules a BackgroundTask to run two seconds later.
 * A resume within that window cancels it, so switching between activities does not count as
 * backgrounding. When the task does fire it stores a flag in shared preferences. The next resume
 * reads that flag and restarts the SDK's health checker, passing it a runnable that re-enables
 * routing. Any failure in either callback is reported and the SDK is reset.
 */
package com.ixmelor.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final String TAG = ActivityLifecycleTracker.class.getSimpleName();
    /**
     * Package-visible so BackgroundTask can reach the SDK's components through its tracker
     * reference.
     */
    IxmelorSdk sdk;
    /**
     * Timer and task from the most recent pause; both are replaced on every pause and cancelled on
     * resume.
     */
    private Timer timer;
    private TimerTask task;

    public ActivityLifecycleTracker(IxmelorSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            SharedPreferences savedValues =
                    activity.getSharedPreferences("com.ixmelor.NMActivityLifeCycleCallbacks",
                            Context.MODE_PRIVATE);
            // Defaults to false, so a first launch with no stored flag skips the restart path.
            boolean wasBackground = savedValues.getBoolean("WAS_IN_BACKGROUND", false);

            if (wasBackground) {
                if (this.sdk.healthChecker != null) {
                    // The runnable given to start() turns the proxy selector on, disables cproxy
                    // and starts the SSL accelerator on a separate thread; each component is
                    // null-checked first.
                    this.sdk.healthChecker.start(new Runnable() {
                        @Override
                        public final void run() {
                            if (sdk.proxySelector != null) {
                                sdk.proxySelector.enabled = true;
                            }
                            if (sdk.cproxy != null) {
                                sdk.cproxy.setEnabled(false);
                            }

                            new Thread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (sdk.sslAccelerator != null) {
                                        sdk.sslAccelerator.start();
                                    }
                                }
                            }).start();
                        }
                    });
                }
            }

            // Cancelling the task and its timer stops a background transition still pending from a
            // pause less than two seconds ago.
            if (this.task != null) {
                this.task.cancel();
            }

            if (this.timer != null) {
                this.timer.cancel();
            }

            // Clearing the flag means a later resume with no intervening background task does not
            // restart routing again.
            savedValues.edit().putBoolean("WAS_IN_BACKGROUND", false).apply();

        } catch (Exception e) {
            new StringBuilder("Activity foreground exception: ").append(e.getMessage());
            IxmelorSdk.getInstance().reportError(getClass(), e);
            IxmelorSdk.getInstance().reset();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            timer = new Timer();
            task = new BackgroundTask(this, activity);
            // Only treat the app as backgrounded if no activity resumes within two seconds;
            // onActivityResumed cancels this task.
            timer.schedule(task, 2000);
        } catch (Exception e) {
            new StringBuilder("Activity background exception: ").append(e.getMessage());
            IxmelorSdk.getInstance().reportError(getClass(), e);
            IxmelorSdk.getInstance().reset();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
