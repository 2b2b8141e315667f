package com.bralevo.gameplatform.event.regulation;

/**
 * Time played in the Spanish session. One instance is updated and posted again each tick.
 */
public class UpdateTimeSpainRegulationsEvent {

    private volatile long time;

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
