/*
 * Runs PopWorkTask repeatedly on a single-thread scheduled executor. start schedules it 5 seconds
 * later and then every intervalMillis, and stop cancels it. The synchronized started flag keeps
 * start from scheduling the task twice. The task holds this scheduler to read maxTargets and to
 * call disable.
 */
package com.ixmelor.sdk;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WorkScheduler {
  private static final String logTag = WorkScheduler.class.getSimpleName();

  private final int intervalMillis; // in Millis
  final int maxTargets;
  private ScheduledExecutorService executor;
  private ScheduledFuture<?> future;
  private boolean started = false;
  private boolean disabled = false;
  final String userAgent;

  public WorkScheduler(IxmelorSdk sdk) {
    this.intervalMillis = sdk.sdkConfig.popMeasurementFrequency > 0 ? sdk.sdkConfig.popMeasurementFrequency : (60 * 60 * 1000); // 1h if nothing was specified
    this.maxTargets = sdk.sdkConfig.popMeasurementMaxTargets;
    this.executor = Executors.newSingleThreadScheduledExecutor();
    this.userAgent = System.getProperty("http.agent") + " " + sdk.clientKey + "/" + sdk.appVersion + "/3.5.2";
  }

  public final synchronized void start() {
    if (disabled || maxTargets <= 0) {
      return;
    }
    if (started) {
      return;
    }
    future = executor.scheduleAtFixedRate(new PopWorkTask(this, userAgent), 5000,
            intervalMillis, TimeUnit.MILLISECONDS);
    started = true;
  }

  public final synchronized void stop() {
    if (!started) {
      return;
    }
    if (future != null) {
      future.cancel(true);
    }
    started = false;
  }

  /**
   * Only blocks later start calls; a schedule that is already running keeps going until stop is
   * called.
   */
  public final synchronized void disable() {
    this.disabled = true;
  }
}
