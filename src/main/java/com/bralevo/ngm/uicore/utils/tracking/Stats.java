/*
 * Keeps global paint statistics in static state; no recording method here checks the active flag.
 * paintStart stamps an object with System.nanoTime, and paintStop adds one paint and the elapsed
 * time to that object's totals. report prints the frame count and the totals for each object.
 * Objects are keyed by identity, so equal but distinct objects are counted separately.
 */
package com.bralevo.ngm.uicore.utils.tracking;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Paint statistics for the debug tools: while active, counts frames and the paints and paint
 * time of each painted object.
 */
public final class Stats {

    private static boolean active;
    private static int frames;
    /**
     * For each object, slot [0] holds the paint count and slot [1] the total nanoseconds.
     */
    private static final Map<Object, long[]> paints = new IdentityHashMap<Object, long[]>();
    private static final Map<Object, Long> started = new IdentityHashMap<Object, Long>();

    private Stats() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void activate(boolean value) {
        active = value;
    }

    /**
     * Leaves the active flag as it is.
     */
    public static void reset() {
        frames = 0;
        paints.clear();
        started.clear();
    }

    public static void startFrameCount() {
        frames++;
    }

    public static int getFrames() {
        return frames;
    }

    public static void paintStart(Object o) {
        // A second paintStart before paintStop overwrites the earlier start time.
        started.put(o, System.nanoTime());
    }

    /**
     * Counts one paint of the object and the time since its paintStart.
     */
    public static void paintStop(Object o) {
        Long t0 = started.remove(o);
        long[] s = paints.get(o);
        if (s == null) {
            s = new long[2];
            paints.put(o, s);
        }
        s[0]++;
        // Without a matching paintStart, the paint is counted but adds no time.
        if (t0 != null) {
            s[1] += System.nanoTime() - t0;
        }
    }

    public static String report() {
        StringBuilder sb = new StringBuilder("Frames: ").append(frames).append('\n');
        for (Map.Entry<Object, long[]> e : paints.entrySet()) {
            // Nanoseconds are divided by 1000 and truncated to microseconds; for example,
            // 2,500,000 ns prints as 2500 us.
            sb.append(e.getKey()).append(": ").append(e.getValue()[0]).append(" paints, ")
                    .append(e.getValue()[1] / 1000).append(" us\n");
        }
        return sb.toString();
    }
}
