/*
 * Timer job that ActivityLifecycleTracker schedules two seconds after an activity pauses. If no
 * resume cancels it first, it stops the health checker, turns the proxy selector off and stops
 * cproxy. It then stores the WAS_IN_BACKGROUND flag that the next resume reads.
 */
package com.ixmelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimerTask;

final class BackgroundTask extends TimerTask {

  final ActivityLifecycleTracker tracker;
  final Activity activity;

  BackgroundTask(ActivityLifecycleTracker tracker, Activity activity) {
    this.tracker = tracker;
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      if(tracker.sdk.healthChecker != null) {
        tracker.sdk.healthChecker.stop();
      }

      if (tracker.sdk.proxySelector != null) {
        tracker.sdk.proxySelector.enabled = false;
      }

      if (tracker.sdk.cproxy != null) {
        tracker.sdk.cproxy.stop();
      }

      SharedPreferences savedValues =
              activity.getSharedPreferences("com.ixmelor.NMActivityLifeCycleCallbacks",
                      Context.MODE_PRIVATE);

      // This must use the same preferences file and key as onActivityResumed, or the restart path
      // there never runs.
      savedValues.edit().putBoolean("WAS_IN_BACKGROUND", true).apply();
    } catch (Exception e) {
      new StringBuilder("Issue restarting routing on foreground: ").append(e.getMessage());
      IxmelorSdk.getInstance().reset();
      IxmelorSdk.getInstance().reportError(getClass(), e);
    }
  }
}
