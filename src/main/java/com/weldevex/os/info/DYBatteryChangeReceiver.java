/*
 * Turns battery broadcasts into dispatcher events, filtered by charge percent. Each intent is
 * reduced to a percent by DYDeviceAndOs.getBatteryPercentage, and an event is posted only when
 * that value is known and differs from the last one this receiver posted.
 */
package com.weldevex.os.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYBatteryChangeMsg;

/**
 * Posts a battery change event when the charge in percent changes.
 */
public class DYBatteryChangeReceiver extends BroadcastReceiver {

    private final DYEventsDispatcher mDispatcher;
    /**
     * -1 means nothing posted yet; a known percent is never negative, so the first known reading
     * is always posted.
     */
    private int mLastPercent = -1;

    public DYBatteryChangeReceiver(DYEventsDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int percent = DYDeviceAndOs.getBatteryPercentage(intent);
        // An unknown reading (-1) is skipped and leaves mLastPercent alone, so readings 80, -1, 80
        // post only once.
        if (percent >= 0 && percent != mLastPercent) {
            mLastPercent = percent;
            mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_BATTERY_CHANGE, new DYBatteryChangeMsg(percent)));
        }
    }
}
