/*
 * Tracks changes between a face-down and a not-face-down reading, using the sensor's first two
 * values. Four changes inside the time window fire a preview-gesture event. The event is posted
 * through the executor, so the dispatcher runs off the sensor callback thread. The last state, the
 * count and the window start are unsynchronized fields shared by every callback.
 */
package com.weldevex.gestures;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.weldevex.dyutils.threads.DYRunnable;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYGestureRecognizedMsg;

import java.util.concurrent.ExecutorService;

/**
 * Recognises the preview gesture from the rotation vector: the device turned face down and back
 * up, twice, within a few seconds.
 */
public class DYPreviewSensorEventListener implements SensorEventListener {

    /**
     * Four state changes means down, up, down, up, counted from the initial not-face-down state.
     */
    private static final int FLIPS_NEEDED = 4;
    private static final long WINDOW_MS = 4000;
    /**
     * |x| and |y| of the rotation vector above this mean the device lies roughly face down.
     */
    private static final float FACE_DOWN = 0.9f;

    private final DYEventsDispatcher mDispatcher;
    private final ExecutorService mExecutor;
    private boolean mFaceDown = false;
    private int mFlips = 0;
    private long mFirstFlipTime = 0;

    public DYPreviewSensorEventListener(DYEventsDispatcher dispatcher, ExecutorService executor) {
        mDispatcher = dispatcher;
        mExecutor = executor;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // Either component alone past the threshold counts; for example x = 0.2, y = -0.95 is face
        // down.
        boolean faceDown = Math.max(Math.abs(x), Math.abs(y)) > FACE_DOWN;
        // Readings that keep the current state are ignored, so only transitions are counted.
        if (faceDown == mFaceDown) {
            return;
        }
        mFaceDown = faceDown;
        long now = System.currentTimeMillis();
        // The window runs from the first counted change. A change more than 4000 ms later restarts
        // the count at 1, with that change as the new start.
        if (mFlips == 0 || now - mFirstFlipTime > WINDOW_MS) {
            mFlips = 0;
            mFirstFlipTime = now;
        }
        mFlips++;
        if (mFlips >= FLIPS_NEEDED) {
            // The count is reset before posting, so a fifth change begins a new sequence.
            mFlips = 0;
            mExecutor.execute(new DYRunnable("previewGesture") {
                @Override
                public void onRun() throws Exception {
                    mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_GESTURE_RECOGNIZED,
                            new DYGestureRecognizedMsg(DYGestureRecognizedMsg.DYGesture.PREVIEW_EXP_GESTURE)));
                }
            });
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
