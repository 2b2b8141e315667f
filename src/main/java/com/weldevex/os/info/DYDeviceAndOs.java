/*
 * Reads battery charge and the active network's kind through the engine's context, returning plain
 * ints. The battery percent comes either from a given broadcast intent or from the sticky battery
 * broadcast. The network kind maps the active connection onto the four NETWORK_ constants.
 */
package com.weldevex.os.info;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.weldevex.engine.DYEngine;

/**
 * Battery and network facts of the device.
 */
public class DYDeviceAndOs {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * Charge left in percent, from the sticky battery broadcast; -1 when unknown.
     */
    public static int getRemainingBatteryPercentage() {
        // A null receiver registers nothing; the call only returns the last sticky battery intent,
        // or null, which getBatteryPercentage turns into -1.
        Intent battery = DYEngine.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return getBatteryPercentage(battery);
    }

    public static int getBatteryPercentage(Intent battery) {
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras give -1, and a zero scale gives -1 as well, which keeps the division
        // below from dividing by zero.
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer division truncates: level 57 on scale 60 gives 5700 / 60 = 95.
        return level * 100 / scale;
    }

    /**
     * The active network's kind: NETWORK_NONE, NETWORK_WIFI, NETWORK_MOBILE or NETWORK_OTHER.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) DYEngine.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or a network not yet connected all count as
        // NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }
}
