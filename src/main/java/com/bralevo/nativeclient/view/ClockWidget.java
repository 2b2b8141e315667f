/*
 * Shows the time in a TextView, refreshed once per second while the widget is shown. A single
 * static scheduler thread runs command every second. command posts updateTime to the view's UI
 * thread, because only that thread may update the TextView. show and hide start and stop the
 * schedule. After detach, command is null and later show calls do nothing.
 */
package com.bralevo.nativeclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.nativeclient.commons.R;
import com.bralevo.unified.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ClockWidget extends LinearLayout {

    private static final String TAG = ClockWidget.class.getSimpleName();
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String BET365_FORMAT = "HH:mm:ss";
    /**
     * Static, so every ClockWidget instance shares this single scheduler thread.
     */
    private static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    private TextView textClock;
    private SimpleDateFormat dateFormat;

    private ScheduledFuture<?> updateFuture;
    /**
     * Milliseconds subtracted from the current time before formatting; 0 shows the device time
     * unchanged.
     */
    private long timeOffset;

    public ClockWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ClockWidget(Context context) {
        this(context, null);
    }

    public ClockWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.widget_clock, this);
        textClock = (TextView) findViewById(R.id.text_clock);
        dateFormat = new SimpleDateFormat(DEFAULT_FORMAT);
        timeOffset = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopUpdate();
        // With command null, a later show() only logs a warning, so a detached view is never
        // scheduled again.
        command = null;
        super.onDetachedFromWindow();
    }

    public void show() {
        startUpdate();
    }

    public void hide() {
        stopUpdate();
    }

    private void updateTime() {
        Date date = new Date();
        if(timeOffset != 0) {
            // Example: an offset of 3600000 displays the time one hour earlier than the device
            // clock.
            date = new Date(date.getTime() - timeOffset);
        }
        textClock.setText(dateFormat.format(date));
    }

    /**
     * Runs on the scheduler thread and only posts the real update to the view's thread.
     */
    private Runnable command = new Runnable() {
        @Override
        public void run() {
            post(new Runnable() {

                @Override
                public void run() {
                    updateTime();
                }
            });
        }
    };

    private void startUpdate() {
        if (command == null) {
            Logger.w(TAG, "startUpdate() called after detach, ignoring");
        } else if (updateFuture == null || updateFuture.isCancelled() || updateFuture.isDone()) {
            updateFuture = executor.scheduleAtFixedRate(command, 0, 1, TimeUnit.SECONDS);
        }
    }

    private void stopUpdate() {
        if(updateFuture != null) {
            // cancel(true) marks the future cancelled, which lets a later startUpdate schedule it
            // again.
            updateFuture.cancel(true);
        }
    }

    public void setDateFormat(String newFormat) {
        // The new pattern appears on the next scheduled tick; no redraw happens here.
        dateFormat = new SimpleDateFormat(newFormat);
    }

    public void setPrefix(String text) {
        TextView timeLabel = (TextView) findViewById(R.id.timeLabel);
        timeLabel.setText(text);
        timeLabel.setVisibility(VISIBLE);
        findViewById(R.id.clockImage).setVisibility(VISIBLE);
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
        // Redraws at once on the caller's thread instead of posting, unlike the scheduled path.
        updateTime();
    }
}
