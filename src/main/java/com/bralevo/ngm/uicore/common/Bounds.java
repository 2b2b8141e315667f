/*
 * Rectangle stored as its minimum corner plus width and height. The setters, merge and transform
 * change it in place and return this, so calls can be chained.
 */
package com.bralevo.ngm.uicore.common;

/**
 * A mutable axis-aligned rectangle given by its minimum corner and size.
 */
public class Bounds {

    private float x, y, w, h;

    public Bounds() {
    }

    public Bounds(float x, float y, float w, float h) {
        setFrame(x, y, w, h);
    }

    public Bounds(Bounds proto) {
        this(proto.x, proto.y, proto.w, proto.h);
    }

    public float minX() {
        return x;
    }

    public float minY() {
        return y;
    }

    public float maxX() {
        return x + w;
    }

    public float maxY() {
        return y + h;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float width() {
        return w;
    }

    public float height() {
        return h;
    }

    /**
     * Zero or negative width or height counts as empty; merge relies on this to ignore an empty
     * argument or to replace an empty receiver.
     */
    public boolean isEmpty() {
        return w <= 0 || h <= 0;
    }

    public Bounds setFrame(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        return this;
    }

    public Bounds setFrameXW(float x, float w) {
        this.x = x;
        this.w = w;
        return this;
    }

    public Bounds setFrameYH(float y, float h) {
        this.y = y;
        this.h = h;
        return this;
    }

    public Bounds set(Bounds b) {
        return setFrame(b.x, b.y, b.w, b.h);
    }

    /**
     * Half-open test: the minimum edges are inside and the maximum edges are not, so for 0,0,10,10
     * the point 10,5 is outside.
     */
    public boolean contains(float px, float py) {
        return px >= x && py >= y && px < x + w && py < y + h;
    }

    /**
     * Grows these bounds to hold the given ones too; empty bounds take the other's frame.
     */
    public Bounds merge(Bounds b) {
        if (b == null || b.isEmpty()) {
            return this;
        }
        if (isEmpty()) {
            return set(b);
        }
        // Example: 0,0,10,10 merged with 5,5,10,10 gives minimum 0,0 and maximum 15,15, so the
        // result is 0,0,15,15.
        float nx = Math.min(x, b.x), ny = Math.min(y, b.y);
        float mx = Math.max(maxX(), b.maxX()), my = Math.max(maxY(), b.maxY());
        return setFrame(nx, ny, mx - nx, my - ny);
    }

    /**
     * Replaces these bounds with the bounding box of their four corners under the transform.
     */
    public Bounds transform(Transform2D t) {
        if (t == null) {
            return this;
        }
        // The four corners as x,y pairs: min-min, max-min, max-max, min-max.
        float[] c = {x, y, maxX(), y, maxX(), maxY(), x, maxY()};
        // Starting from the extreme float values lets the first transformed corner set all four
        // limits.
        float nx = Float.MAX_VALUE, ny = Float.MAX_VALUE, mx = -Float.MAX_VALUE, my = -Float.MAX_VALUE;
        IPoint2D p = new Point2D();
        for (int i = 0; i < 8; i += 2) {
            t.transform(c[i], c[i + 1], p);
            nx = Math.min(nx, p.x());
            ny = Math.min(ny, p.y());
            mx = Math.max(mx, p.x());
            my = Math.max(my, p.y());
        }
        // The result covers every corner, so a rotation can enlarge the box; for example,
        // 0,0,10,20 turned a quarter turn about the origin spans 20 by 10.
        return setFrame(nx, ny, mx - nx, my - ny);
    }

    @Override
    public String toString() {
        return "Bounds{" + x + ", " + y + ", " + w + "x" + h + "}";
    }
}
