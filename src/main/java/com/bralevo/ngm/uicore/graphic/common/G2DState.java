/*
 * Holds one 2D drawing state (transform, composite, opacity, fill, stroke, line style and dash
 * pattern) with chainable setters, plus a shared pool that recycles state objects. Callers get a
 * state from one of the static take methods, which copy a prototype into a pooled instance, and
 * hand it back with release; all three lock on the class. Copying writes into the receiving
 * state's own Transform2D, while the fill style and the dash array are copied by reference. equals
 * and hashCode cover every field, the transform included.
 */
package com.bralevo.ngm.uicore.graphic.common;

import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.graphic.fill.FillStyle;
import com.bralevo.utils.Cmp;

import java.util.Arrays;

import playn.core.InternalTransform;

public class G2DState {

    /**
     * Prototype with default settings and the Transform2D.IDENTITY transform; take(Transform2D)
     * copies from it before setting the transform.
     */
    public static final G2DState IDENTITY = new G2DState(Transform2D.IDENTITY);
    /**
     * Starts with 32 ready states and grows when more states are released than it can hold.
     */
    private static final Pool pool = new Pool(32);

    private Transform2D transform;
    private G2DComposite composite = G2DComposite.SRC_OVER;
    private float opacity = 1f;
    private int fillColor = 0xFF000000;
    private FillStyle fillStyle;
    private float strokeWidth = 1f;
    private int strokeColor = 0xFF000000;
    private G2DLineCap lineCap = G2DLineCap.BUTT;
    private G2DLineJoin lineJoin = G2DLineJoin.MITER;
    private float miterLimit = 10f;
    private float dashOffset;
    private float[] dash; //dash lengths, array alternates between on and off

    public G2DState(Transform2D transform) {
        this.transform = transform;
    }

    /**
     * Builds a new state outside the pool, with a copy of this transform and the other fields
     * taken from this state.
     */
    public G2DState copy() {
        return new G2DState(transform().copy()).setWithoutTransform(this);
    }

    /**
     * Copies proto's transform values into this state's existing Transform2D instead of adopting
     * proto's object, so a later change to one transform does not move the other.
     */
    public G2DState set(G2DState proto) {
        setTransform(proto.transform());
        return setWithoutTransform(proto);
    }

    /**
     * Starts from IDENTITY's defaults, then overwrites the transform values with the given
     * transform.
     */
    public synchronized static G2DState take(Transform2D transform) {
        G2DState k = pool.take(IDENTITY);
        k.setTransform(transform);
        return k;
    }

    private G2DState setTransform(Transform2D trans) {
        transform.set(trans);
        return this;
    }

    public synchronized static G2DState take(G2DState proto) {
        return pool.take(proto);
    }

    public synchronized static void release(G2DState state) {
        pool.release(state);
    }

    /**
     * fillStyle and dash are assigned by reference, so both states then point to the same objects;
     * changing the contents of the dash array affects both.
     */
    protected G2DState setWithoutTransform(G2DState proto) {
        opacity = proto.opacity;
        composite = proto.composite;
        fillColor = proto.fillColor;
        fillStyle = proto.fillStyle;
        strokeWidth = proto.strokeWidth;
        strokeColor = proto.strokeColor;
        lineCap = proto.lineCap;
        lineJoin = proto.lineJoin;
        miterLimit = proto.miterLimit;
        dashOffset = proto.dashOffset;
        dash = proto.dash;
        return this;
    }

    public Transform2D transform() {
        return transform;
    }

    public float getOpacity() {
        return opacity;
    }

    /**
     * Multiplies into the current opacity instead of replacing it: an opacity of 0.8 followed by
     * alpha(0.5) leaves 0.4.
     */
    public G2DState alpha(float alpha) {
        opacity *= alpha;
        return this;
    }


    public G2DState setOpacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * Setting a solid colour drops any fill style. setFillStyle does not touch fillColor, so the
     * colour stays stored next to the style.
     */
    public G2DState setFillColor(int fillColor) {
        this.fillColor = fillColor;
        this.fillStyle = null;
        return this;
    }

    public FillStyle getFillStyle() {
        return fillStyle;
    }

    public G2DState setFillStyle(FillStyle style) {
        this.fillStyle = style;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public G2DState setStroke(int color, float width) {
        return setStrokeColor(color).setStrokeWidth(width);
    }

    public G2DState setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public G2DState setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public G2DLineCap getLineCap() {
        return lineCap;
    }

    public G2DState setLineCap(G2DLineCap lineCap) {
        this.lineCap = lineCap;
        return this;
    }

    public G2DLineJoin getLineJoin() {
        return lineJoin;
    }

    public G2DState setLineJoin(G2DLineJoin lineJoin) {
        this.lineJoin = lineJoin;
        return this;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    public G2DState setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
        return this;
    }

    public G2DState setDash(float dashOffset, float[] dash) {
        this.dashOffset = dashOffset;
        this.dash = dash;
        return this;
    }

    public float getDashOffset() {
        return dashOffset;
    }

    public float[] getDash() {
        return dash;
    }

    public G2DComposite getComposite() {
        return composite;
    }

    public G2DState setComposite(G2DComposite composite) {
        this.composite = composite;
        return this;
    }

    /**
     * Concatenates the six components of t onto this state's transform in place.
     */
    public G2DState transform(InternalTransform t) {
        transform().concatenate(t.m00(), t.m01(), t.m10(), t.m11(), t.tx(), t.ty());
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        G2DState that = (G2DState) o;
        if (Float.compare(that.opacity, opacity) != 0) return false;
        if (transform != null ? !(transform.equalsStrict(that.transform)) : that.transform != null) return false;

        if (fillColor != that.fillColor) return false;
        if (!Cmp.equals(fillStyle, that.fillStyle)) return false;
        if (strokeColor != that.strokeColor) return false;
        if (Float.compare(that.strokeWidth, strokeWidth) != 0) return false;
        if (composite != that.composite) return false;
        if (lineCap != that.lineCap) return false;
        if (lineJoin != that.lineJoin) return false;
        if (Float.compare(that.miterLimit, miterLimit) != 0) return false;
        if (Float.compare(that.dashOffset, dashOffset) != 0) return false;
        if (!Arrays.equals(dash, that.dash)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = transform != null ? transform.hashCode() : 0;
        result = 31 * result + (composite != null ? composite.hashCode() : 0);
        // opacity != +0.0f is false for both +0.0f and -0.0f, so either zero contributes 0 to the
        // hash.
        result = 31 * result + (opacity != +0.0f ? Float.floatToIntBits(opacity) : 0);
        result = 31 * result + fillColor;
        result = 31 * result + (strokeWidth != +0.0f ? Float.floatToIntBits(strokeWidth) : 0);
        result = 31 * result + (strokeColor);
        result = 31 * result + (lineCap != null ? lineCap.hashCode() : 0);
        result = 31 * result + (lineJoin != null ? lineJoin.hashCode() : 0);
        result = 31 * result + (miterLimit != +0.0f ? Float.floatToIntBits(miterLimit) : 0);
        result = 31 * result + (dashOffset != +0.0f ? Float.floatToIntBits(dashOffset) : 0);
        result = 31 * result + (dash != null ? Arrays.hashCode(dash) : 0);
        result = 31 * result + (fillStyle != null ? fillStyle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Shows only the transform and the opacity; the other fields are left out.
        return "G2DState [transform=" + transform() + ", opacity=" + getOpacity() + "]";
    }

    /**
     * Stack of reusable states. top is the index of the top free entry, and -1 means the pool is
     * empty. All access goes through the synchronized static methods of G2DState.
     */
    protected static class Pool {
        private G2DState[] buffer;
        private int top = -1;
        private int capacity;

        public Pool(int capacity) {
            buffer = new G2DState[capacity];
            for (int i = 0; i < capacity; i++) {
                buffer[i] = new G2DState(new Transform2D());
            }
            this.capacity = capacity;
            top = capacity - 1;
        }

        /**
         * With free entries, the top one is overwritten from proto and handed out. When the pool
         * is empty, a new copy of proto is made instead, so take never fails.
         */
        public G2DState take(G2DState proto) {
            G2DState ret;
            if (top == -1) {
                ret = proto.copy();
            } else {
                ret = buffer[top];
                ret.set(proto);
                top--;
            }
            return ret;
        }

        /**
         * Pushes without checking where the state came from, so states built by copy() while the
         * pool was empty also join it. For example, with capacity 32 and all 32 states free (top
         * 31), one more release makes top 32, which grows the pool to 64 before the state is
         * stored.
         */
        public void release(G2DState state) {
            top++;
            if (top >= capacity) {
                grow();
            }
            buffer[top] = state;
        }

        /**
         * Doubles the capacity and copies the existing entries into the new array, which replaces
         * the old one.
         */
        private void grow() {
            capacity *= 2;
            G2DState[] newBuf = new G2DState[capacity];
            System.arraycopy(buffer, 0, newBuf, 0, buffer.length);
            buffer = newBuf;
        }
    }

}
