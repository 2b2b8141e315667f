/*
 * Keeps a polygon as a flat array of x,y pairs and exposes it as a shape. A point set is accepted
 * only when the turn made by its first three points is not negative; otherwise the stored points
 * are cleared. A null or empty array makes the shape empty. The bounds come from the min and max
 * of the pairs, and the path walks the pairs as straight lines. The containment and intersection
 * tests return false for any input.
 */
package com.bralevo.ngm.uicore.graphic.shapes;

import pythagoras.f.PathIterator;
import pythagoras.f.Transform;

public class RectShape extends Shape {

    /**
     * Flat x,y pairs, or null when never set or when the last set rejected its input.
     */
    private float[] values;
    private boolean checkOrder;

    /**
     * Affects only later calls to set.
     */
    public void setCheckOrder(boolean checkOrder) {
        this.checkOrder = checkOrder;
    }

    public RectShape() {
        this(true);
    }

    /** values should be set in form
     x1 y1
     x2 y2
     x3 y3
     x4 y4

     is supposed to be consequent order of points

     */
    public RectShape(boolean checkOrder) {
        this.checkOrder = checkOrder;
    }

    /**
     * With the check on, fewer than 6 floats (three points) clears the shape. Otherwise the z of
     * the cross product of edges p0->p1 and p1->p2 decides. For (0,0),(1,0),(1,1) it is 1*1-0*0 =
     * 1, so the points are kept. The reverse order (0,0),(0,1),(1,1) gives 0*0-1*1 = -1, so the
     * shape is cleared. Collinear points give 0 and are kept. Only the first three points are
     * examined.
     */
    public void set(float[] values) {
        if (checkOrder && values.length < 6) {
            this.values = null;
        } else {
            float x1 = values[2] - values[0];
            float x2 = values[4] - values[2];

            float y1 = values[3] - values[1];
            float y2 = values[5] - values[3];

            float v = x1 * y2 - y1 * x2;
            if (v < 0) {
                this.values = null;
            } else {
                // Copied element by element, so later writes to the caller's array do not change
                // this shape.
                this.values = new float[values.length];
                for (int i = 0; i < this.values.length; i++) {
                    this.values[i] = values[i];
                }
            }
        }
    }

    @Override
    public Shape copy() {
        // The copy uses the checking constructor, so set checks the stored points again whatever
        // this shape's flag is.
        RectShape copy = new RectShape();
        if (values != null) {
            copy.set(values);
        }
        return copy;
    }

    @Override
    public boolean isEmpty() {
        return values == null || values.length == 0;
    }

    @Override
    public boolean contains(float x, float y) {
        return false;
    }

    @Override
    public boolean contains(float x, float y, float width, float height) {
        return false;
    }

    @Override
    public boolean intersects(float x, float y, float width, float height) {
        return false;
    }

    @Override
    public IRectangle bounds() {
        // Returns null when empty; points (0,0),(2,1),(1,3) give a rectangle at (0,0) of size 2x3.
        // A trailing odd value is skipped by the i+1 bound.
        Rectangle r = null;
        if (!isEmpty()) {
            float minX = values[0];
            float minY = values[1];

            float maxX = values [0];
            float maxY = values [1];

            for (int i = 0; i + 1 < values.length; i+=2) {
                if (minX > values[i]) {
                    minX = values[i];
                }

                if (maxX < values[i]) {
                    maxX = values[i];
                }

                if (minY > values[i+1]) {
                    minY = values[i+1];
                }

                if (maxY < values[i+1]) {
                    maxY = values[i+1];
                }
            }

            r = new Rectangle(minX, minY, maxX - minX, maxY - minY);
        }

        return  r;
    }

    @Override
    public PathIterator pathIterator(final Transform at) {
        // Every stored pair is reported as a line-to, the first one included, with coordinates as
        // stored; once the pairs are used up, currentSegment reports a close.
        return new PathIterator() {

            // Captures the array current at creation; set installs a new array or null, so an
            // existing iterator keeps the old points.
            float[] data = RectShape.this.values;
            int cur = 0;

            @Override
            public int windingRule() {
                return pythagoras.f.PathIterator.WIND_NON_ZERO;
            }

            @Override
            public boolean isDone() {
                return data == null || cur >= data.length;
            }

            @Override
            public void next() {
                cur += 2;
            }

            @Override
            public int currentSegment(float[] coords) {
                int type;
                if (isDone()) {
                    type = SEG_CLOSE;
                } else {
                    type = SEG_LINETO;
                    coords[0] = data[cur];
                    coords[1] = data[cur + 1];
                }

                return type;
            }

        };
    }

    @Override
    public PathIterator pathIterator(final Transform at, float flatness) {
        // Flatness has no effect because every segment is already straight.
        return pathIterator(at);
    }
}
