package com.bralevo.ngm.games.common4.slot.ui.widgets.winlines;

import java.util.Arrays;

/**
 * Geometry of win lines: where a segment crosses a frame, and whether it lies inside one.
 */
public final class Util {

    private static final float EPS = 1e-4f;

    private Util() {
    }

    public static boolean isPointInsideRect(float px, float py, float rx, float ry, float rw, float rh) {
        return px > rx + EPS && px < rx + rw - EPS && py > ry + EPS && py < ry + rh - EPS;
    }

    /** Both ends inside or on the border, so the whole segment lies in the (convex) rectangle. */
    public static boolean isSegmentInsideRect(float x1, float y1, float x2, float y2,
                                              float rx, float ry, float rw, float rh) {
        return isPointInRectOrOnBorder(x1, y1, rx, ry, rw, rh) && isPointInRectOrOnBorder(x2, y2, rx, ry, rw, rh);
    }

    private static boolean isPointInRectOrOnBorder(float px, float py, float rx, float ry, float rw, float rh) {
        return px >= rx - EPS && px <= rx + rw + EPS && py >= ry - EPS && py <= ry + rh + EPS;
    }

    /**
     * Crossing points of the segment (x1,y1)-(x2,y2) with the border of the rectangle, ordered from
     * the first end. Writes them into {@code out} as x, y pairs (room for two) and returns their
     * count: 0, 1 or 2. A segment running along a side counts as not crossing it.
     */
    public static int intersectRectangle(float x1, float y1, float x2, float y2,
                                         float rx, float ry, float rw, float rh, float[] out) {
        float dx = x2 - x1, dy = y2 - y1;
        float[] ts = new float[4];
        int n = 0;
        float left = rx, right = rx + rw, top = ry, bottom = ry + rh;
        if (Math.abs(dx) > EPS) {
            n = addT(ts, n, (left - x1) / dx, x1, y1, dx, dy, true, top, bottom);
            n = addT(ts, n, (right - x1) / dx, x1, y1, dx, dy, true, top, bottom);
        }
        if (Math.abs(dy) > EPS) {
            n = addT(ts, n, (top - y1) / dy, x1, y1, dx, dy, false, left, right);
            n = addT(ts, n, (bottom - y1) / dy, x1, y1, dx, dy, false, left, right);
        }
        Arrays.sort(ts, 0, n);
        // a crossing through a corner is found on both sides: keep it once
        int count = 0;
        float last = Float.NaN;
        for (int i = 0; i < n && count < 2; i++) {
            if (count > 0 && Math.abs(ts[i] - last) < EPS) {
                continue;
            }
            last = ts[i];
            out[count * 2] = x1 + dx * ts[i];
            out[count * 2 + 1] = y1 + dy * ts[i];
            count++;
        }
        return count;
    }

    private static int addT(float[] ts, int n, float t, float x1, float y1, float dx, float dy,
                            boolean vertical, float min, float max) {
        if (t < -EPS || t > 1 + EPS) {
            return n;
        }
        float other = vertical ? y1 + dy * t : x1 + dx * t;
        if (other < min - EPS || other > max + EPS) {
            return n;
        }
        ts[n] = Math.max(0f, Math.min(1f, t));
        return n + 1;
    }
}
