/*
 * Holds four side widths built from numbers, CSS-style shorthand text or config nodes. width and
 * height sum the opposite sides for layout, and the Mutable subclass can overwrite the same
 * fields.
 */
package com.bralevo.ngm.uicore.common;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.utils.parsing.ParserHelper;

/**
 * Immutable insets in CSS order: top, right, bottom, left.
 */
public class Insets {

    public static final Insets EMPTY = new Insets(0, 0, 0, 0);

    /**
     * Protected and non-final so that Mutable can rewrite them; the base class itself has no
     * setter.
     */
    protected float top, right, bottom, left;

    public Insets(float top, float right, float bottom, float left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /**
     * CSS two-value form: top and bottom, then right and left.
     */
    public Insets(float vertical, float horizontal) {
        this(vertical, horizontal, vertical, horizontal);
    }

    public Insets(float all) {
        this(all, all, all, all);
    }

    /**
     * Reads a number, a text in CSS shorthand ("1", "1 2", "1 2 3", "1 2 3 4") or an array of one
     * to four numbers; a null node gives empty insets.
     */
    public Insets(JMNode cfg) {
        // Each of the three input forms is reduced to a float array and then expanded the same way
        // as in parse; a longer array keeps only its first four values.
        float[] v;
        if (JMHelper.isNull(cfg)) {
            v = new float[0];
        } else if (JMHelper.isArray(cfg)) {
            v = JMM.floatArray(cfg);
        } else {
            v = parseValues(JMHelper.asValue(cfg).asText(""));
        }
        float[] s = expand(v);
        top = s[0];
        right = s[1];
        bottom = s[2];
        left = s[3];
    }

    /**
     * Parses CSS shorthand: "1", "1 2", "1 2 3" or "1 2 3 4".
     */
    public static Insets parse(String def) {
        float[] s = expand(parseValues(def));
        return new Insets(s[0], s[1], s[2], s[3]);
    }

    /**
     * Reads numbers until the text ends or four have been read, then trims the array to the count
     * read. For example, "5 6" gives a two-element array, and any values after the fourth are
     * ignored.
     */
    private static float[] parseValues(String def) {
        ParserHelper p = new ParserHelper(def.trim());
        float[] v = new float[4];
        int n = 0;
        while (!p.isFinished() && n < 4) {
            v[n++] = p.nextFloat();
        }
        float[] r = new float[n];
        System.arraycopy(v, 0, r, 0, n);
        return r;
    }

    /**
     * Fills in CSS shorthand. Two values repeat as top/bottom and right/left, and three reuse the
     * second for left; for example, "1 2 3" becomes top 1, right 2, bottom 3, left 2. An empty
     * array gives all zeros.
     */
    private static float[] expand(float[] v) {
        switch (v.length) {
            case 0:
                return new float[]{0, 0, 0, 0};
            case 1:
                return new float[]{v[0], v[0], v[0], v[0]};
            case 2:
                return new float[]{v[0], v[1], v[0], v[1]};
            case 3:
                return new float[]{v[0], v[1], v[2], v[1]};
            default:
                return new float[]{v[0], v[1], v[2], v[3]};
        }
    }

    public float top() {
        return top;
    }

    public float right() {
        return right;
    }

    public float bottom() {
        return bottom;
    }

    public float left() {
        return left;
    }

    /**
     * Sum of the left and right sides.
     */
    public float width() {
        // For example, insets 1 2 3 4 give a width of 6 and a height of 4.
        return left + right;
    }

    /**
     * Sum of the top and bottom sides.
     */
    public float height() {
        return top + bottom;
    }

    public boolean isEmpty() {
        return top == 0 && right == 0 && bottom == 0 && left == 0;
    }

    /**
     * Space-separated, in the same top, right, bottom, left order that parse reads.
     */
    public static String strValue(Insets i) {
        return i.top + " " + i.right + " " + i.bottom + " " + i.left;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Insets)) return false;
        Insets i = (Insets) o;
        return top == i.top && right == i.right && bottom == i.bottom && left == i.left;
    }

    @Override
    public int hashCode() {
        // Mixes the bit patterns of the four sides with powers of 31, with top weighted most.
        return Float.floatToIntBits(top) * 31 * 31 * 31 + Float.floatToIntBits(right) * 31 * 31
                + Float.floatToIntBits(bottom) * 31 + Float.floatToIntBits(left);
    }

    @Override
    public String toString() {
        return "Insets{" + strValue(this) + "}";
    }

    /**
     * Insets that can be changed in place, used by animations.
     */
    public static class Mutable extends Insets {

        public Mutable() {
            super(0, 0, 0, 0);
        }

        /**
         * Overwrites all four sides in place and returns this so calls can be chained; every
         * holder of this object sees the change.
         */
        public Mutable set(float top, float right, float bottom, float left) {
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.left = left;
            return this;
        }

        public Mutable set(Insets i) {
            return set(i.top, i.right, i.bottom, i.left);
        }
    }
}
