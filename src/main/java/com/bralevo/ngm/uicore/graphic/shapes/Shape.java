package com.bralevo.ngm.uicore.graphic.shapes;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.utils.collections.FloatArray;

import pythagoras.f.PathIterator;
import pythagoras.f.Transform;

/**
 * A geometric outline that can be drawn, filled, clipped to and walked along. Walking uses a
 * measured polyline: {@link #measure(float)} flattens the outline, then {@link #getPoint} gives
 * the point at a distance along it.
 */
public abstract class Shape {

    private float[] polyline = new float[0];
    private float[] distances = new float[0];

    public abstract Shape copy();

    public abstract IRectangle bounds();

    public abstract boolean isEmpty();

    public abstract boolean contains(float x, float y);

    public abstract boolean contains(float x, float y, float width, float height);

    public abstract boolean intersects(float x, float y, float width, float height);

    /**
     * Flattened outline points (x, y pairs), appended to the given array or a new one.
     */
    public FloatArray getVertices(FloatArray into, float flatness) {
        return getVertices(into, flatness, false);
    }

    /**
     * As {@link #getVertices(FloatArray, float)}; with closing set, a close adds the subpath start
     * again so the closing edge is part of the polyline.
     */
    private FloatArray getVertices(FloatArray into, float flatness, boolean closing) {
        FloatArray v = into == null ? new FloatArray() : into;
        PathIterator pi = pathIterator(null, flatness);
        float[] c = new float[6];
        float startX = 0, startY = 0;
        while (!pi.isDone()) {
            int seg = pi.currentSegment(c);
            if (seg == PathIterator.SEG_MOVETO) {
                startX = c[0];
                startY = c[1];
            } else if (closing && seg == PathIterator.SEG_CLOSE) {
                c[0] = startX;
                c[1] = startY;
            }
            if (seg == PathIterator.SEG_MOVETO || seg == PathIterator.SEG_LINETO
                    || (closing && seg == PathIterator.SEG_CLOSE)) {
                v.add(c[0]);
                v.add(c[1]);
            }
            pi.next();
        }
        return v;
    }

    /**
     * Flattens the outline with the given flatness so it can be walked by distance.
     */
    public void measure(float step) {
        FloatArray v = getVertices(null, step <= 0 ? 0.05f : step, true);
        polyline = v.toArray();
        int n = polyline.length / 2;
        distances = new float[n];
        for (int i = 1; i < n; i++) {
            float dx = polyline[i * 2] - polyline[i * 2 - 2];
            float dy = polyline[i * 2 + 1] - polyline[i * 2 - 1];
            distances[i] = distances[i - 1] + (float) Math.sqrt(dx * dx + dy * dy);
        }
    }

    /**
     * Length of the measured outline.
     */
    public float getOriginalDistance() {
        return distances.length == 0 ? 0 : distances[distances.length - 1];
    }

    /**
     * The point at the distance along the measured outline, clamped to its ends.
     */
    public IPoint2D getPoint(float distance, IPoint2D into) {
        int n = distances.length;
        if (n == 0) {
            return into.set(0, 0);
        }
        if (distance <= 0 || n == 1) {
            return into.set(polyline[0], polyline[1]);
        }
        if (distance >= distances[n - 1]) {
            return into.set(polyline[n * 2 - 2], polyline[n * 2 - 1]);
        }
        int i = 1;
        while (distances[i] < distance) {
            i++;
        }
        float seg = distances[i] - distances[i - 1];
        float t = seg == 0 ? 0 : (distance - distances[i - 1]) / seg;
        float x = polyline[i * 2 - 2] + (polyline[i * 2] - polyline[i * 2 - 2]) * t;
        float y = polyline[i * 2 - 1] + (polyline[i * 2 + 1] - polyline[i * 2 - 1]) * t;
        return into.set(x, y);
    }

    /**
     * A copy scaled and moved so its bounds fill the rectangle.
     */
    public Shape fitToBounds(Rectangle target) {
        IRectangle b = bounds();
        if (b == null || b.width() == 0 || b.height() == 0) {
            return this;
        }
        Path p = new Path();
        float sx = target.width() / b.width(), sy = target.height() / b.height();
        PathIterator pi = pathIterator(null);
        float[] c = new float[6];
        while (!pi.isDone()) {
            int seg = pi.currentSegment(c);
            for (int k = 0; k < 6; k += 2) {
                c[k] = target.x() + (c[k] - b.x()) * sx;
                c[k + 1] = target.y() + (c[k + 1] - b.y()) * sy;
            }
            switch (seg) {
                case PathIterator.SEG_MOVETO:
                    p.moveTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    p.lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    p.quadTo(c[0], c[1], c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    p.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    p.close();
                    break;
            }
            pi.next();
        }
        return p;
    }

    public abstract PathIterator pathIterator(Transform at);

    public abstract PathIterator pathIterator(Transform at, float flatness);
}
