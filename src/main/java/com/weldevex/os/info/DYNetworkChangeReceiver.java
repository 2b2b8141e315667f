/*
 * Posts a DY_CONNECTIVITY_CHANGE event for every broadcast it receives, with no filtering. The
 * network kind comes from a fresh DYDeviceAndOs.getNetworkType query, not from the intent.
 */
package com.weldevex.os.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYNetworkTypeChangeMsg;

/**
 * Posts a connectivity change event with the network kind now active.
 */
public class DYNetworkChangeReceiver extends BroadcastReceiver {

    private final DYEventsDispatcher mDispatcher;

    public DYNetworkChangeReceiver(DYEventsDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The kind is read when the broadcast is delivered, so repeated broadcasts for the same
        // network post repeated events with the same value.
        mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_CONNECTIVITY_CHANGE,
                new DYNetworkTypeChangeMsg(DYDeviceAndOs.getNetworkType())));
    }
}
