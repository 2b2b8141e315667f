/*
 * Serializable task that, when run, logs and calls setAccelerated(false, false) on the SDK
 * singleton to turn acceleration off.
 */
package com.ixmelor.sdk;

import android.util.Log;

import java.io.Serializable;

/**
 * Runnable which turns acceleration off.
 */
final class TurnOffTask implements Serializable, Runnable {
    public static final String TAG = FallbackAlertTask.class
            .getSimpleName();

    @Override
    public final void run() {
        Log.d(TAG, "SDK is turning off acceleration.");
        IxmelorSdk.getInstance().setAccelerated(false, false);
    }
}
