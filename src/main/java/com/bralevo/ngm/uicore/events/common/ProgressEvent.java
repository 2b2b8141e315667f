/*
 * Carries a progress value stored exactly as given, with no clamping.
 */
package com.bralevo.ngm.uicore.events.common;

import com.bralevo.ngm.uicore.events.Event;

/**
 * Loading progress in percent (0..100).
 */
public class ProgressEvent extends Event {

    private final float percent;

    public ProgressEvent(Object source, float percent) {
        super(source);
        this.percent = percent;
    }

    public ProgressEvent(float percent) {
        // Leaves the source null; toString prints only the value, e.g. 42.5 gives
        // ProgressEvent{42.5%}.
        this(null, percent);
    }

    public float getPercent() {
        return percent;
    }

    @Override
    public String toString() {
        return "ProgressEvent{" + percent + "%}";
    }
}
