/*
 * Keeps running totals in memory only. Every event passing through is counted by type, and each
 * server response also adds its bytes sent, bytes received and total time, after which all the
 * totals are logged at verbose level. Nothing is saved or reset, so the totals cover this
 * instance's whole life.
 */
package com.weldevex.statistics;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.eventsdispatcher.DYAbstractEventsDispatcher;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.http.DYHttpResponse;

import java.util.EnumMap;

/**
 * Counts the events that pass through the dispatcher and the bytes and time of server calls, and
 * writes the totals to the log.
 */
public class DYStatisticsMgr extends DYAbstractEventsDispatcher {

    private final EnumMap<DYEvents, Integer> mEventCounts = new EnumMap<DYEvents, Integer>(DYEvents.class);
    private long mBytesSent;
    private long mBytesReceived;
    private long mServerTimeMs;
    private int mServerCalls;

    @Override
    public String getName() {
        return "DYStatisticsMgr";
    }

    @Override
    public void setEventDispatcher(DYEventsDispatcher dispatcher) {
    }

    @Override
    public void onEvent(DYEventMsgHolder eventMsg) {
        DYEvents type = eventMsg.getEventType();
        Integer count = mEventCounts.get(type);
        // A type seen for the first time stores 1, and later sightings add one; the EnumMap logs
        // in enum declaration order.
        mEventCounts.put(type, count == null ? 1 : count + 1);
        // Server responses are also counted in the map above, so their entry there always equals
        // mServerCalls.
        if (type == DYEvents.DY_ON_SERVER_RESPONSE) {
            DYHttpResponse response = eventMsg.getDYServerResponseEventMsg().getHttpResponse();
            mServerCalls++;
            mBytesSent += response.getBytesSent();
            mBytesReceived += response.getBytesRecieved();
            mServerTimeMs += response.getTotalTime();
            // Logged once per response, with running totals rather than that call's own figures.
            DYLogger.v("Statistics: calls=", mServerCalls, ", sent=", mBytesSent, ", received=", mBytesReceived,
                    ", timeMs=", mServerTimeMs, ", events=", mEventCounts);
        }
    }
}
