/*
 * Keeps the text showing the device time plus an offset. A Runnable that re-posts itself refreshes
 * it once per second while the view is attached. Attaching starts the loop, each run formats the
 * shifted time with the device's time format and posts itself again, and detaching stops it.
 * setTimeOffset redraws at once, so a new offset shows without waiting for the next tick.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import java.util.Date;

/**
 * Shows the current time, shifted by an offset (e.g. to the server time), updated every second
 * while attached.
 */
public class TimeTextView extends AppCompatTextView {

    private static final long UPDATE_INTERVAL_MS = 1000;

    private long timeOffset;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updateTime();
            postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Milliseconds added to the device time.
     */
    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
        updateTime();
    }

    private void updateTime() {
        // An offset of -3600000 shows the time one hour earlier than the device clock.
        setText(DateFormat.getTimeFormat(getContext()).format(new Date(System.currentTimeMillis() + timeOffset)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing any pending run first keeps a repeated attach from starting a second loop that
        // would update twice per second.
        removeCallbacks(updater);
        post(updater);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the runnable ends the loop, so no updates are posted after the view leaves the
        // window.
        removeCallbacks(updater);
        super.onDetachedFromWindow();
    }
}
