package com.bralevo.ngm.uicore.utils.tracking.counters;

/**
 * Frame timing: the latency is the time between the last two ticks, the average is taken over
 * the last ticks in a window of about one second.
 */
public class FPSCounter {

    private static final int WINDOW = 60;

    private final long[] times = new long[WINDOW];
    private int count;
    private int pos;
    private int latency;

    public void tick() {
        long now = System.currentTimeMillis();
        if (count > 0) {
            long prev = times[(pos - 1 + WINDOW) % WINDOW];
            latency = (int) (now - prev);
        }
        times[pos] = now;
        pos = (pos + 1) % WINDOW;
        if (count < WINDOW) {
            count++;
        }
    }

    /**
     * Milliseconds between the last two ticks.
     */
    public int getLatency() {
        return latency;
    }

    /**
     * Average milliseconds per frame over the window.
     */
    public int getAverage() {
        if (count < 2) {
            return 0;
        }
        long newest = times[(pos - 1 + WINDOW) % WINDOW];
        long oldest = times[(pos - count + WINDOW) % WINDOW];
        return (int) ((newest - oldest) / (count - 1));
    }
}
