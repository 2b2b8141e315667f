package com.bralevo.ngm.uicore.common;

/**
 * Float point in 2D
 */
public class Point2D implements IPoint2D {

    /**
     * Shared constants are Immutable, so calling a setter on them throws rather than changing
     * every user's value.
     */
    public static final IPoint2D ZERO = new Immutable(0, 0);
    public static final IPoint2D ONE = new Immutable(1, 1);

    private float x;
    private float y;

    public Point2D() {
    }

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point2D(IPoint2D proto) {
        this(proto.x(), proto.y());
    }

    /**
     * @return target X
     */
    public float x() {
        return x;
    }

    /**
     * @return target Y
     */
    public float y() {
        return y;
    }

    /**
     * @return array [x,y]
     */
    public float[] get() {
        return get(new float[2]);
    }

    /**
     * Fills target array to {@link #get()} or creates new if needed
     *
     * @return array [x,y]
     */
    public float[] get(float[] target) {
        // A null or short target is replaced, so the return value, not the argument, holds the
        // result.
        if (target == null || target.length < 2) {
            target = new float[2];
        }
        target[0] = x();
        target[1] = y();
        return target;
    }

    /**
     * Fills target array to {@link #get()} starting at offset
     *
     * @return array [x,y]
     */
    public float[] get(float[] target, int offset) {
        // With an offset the caller's array is required, so a short array throws instead of being
        // reallocated.
        if (target == null || target.length < offset + 2) {
            throw new IllegalArgumentException("Incorrect target array");
        }
        target[offset] = x();
        target[offset + 1] = y();
        return target;
    }

    /**
     * Applies new value of point
     */
    public IPoint2D set(IPoint2D proto) {
        set(proto.x(), proto.y());
        return this;
    }

    /**
     * Applies new value of point
     */
    public IPoint2D set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * Applies new value of point
     */
    public IPoint2D set(float[] val) {
        return set(val, 0);
    }

    /**
     * Applies new value of point
     */
    public IPoint2D set(float[] values, int offset) {
        // Fewer than offset + 2 elements throws; extra elements are ignored.
        if (values == null || values.length < offset + 2) {
            throw new IllegalArgumentException("Incorrect values array");
        }

        x = values[offset];
        y = values[offset + 1];
        return this;
    }

    /**
     * Applies new value of point
     */
    public IPoint2D setX(float x) {
        this.x = x;
        return this;
    }

    /**
     * Applies new value of point
     */
    public IPoint2D setY(float y) {
        this.y = y;
        return this;
    }

    public IPoint2D add(float x, float y) {
        return new Point2D(x() + x, y() + y);
    }

    @Override
    public boolean equals(float x, float y) {
        // Exact float comparison: NaN never equals itself, and -0 equals +0.
        return x() == x && y() == y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Any IPoint2D with the same coordinates is equal, so a mutable point can equal an
        // Immutable one.
        if (o == null || !(o instanceof IPoint2D))
            return false;

        IPoint2D other = (IPoint2D) o;
        return equals(other.x(), other.y());
    }

    @Override
    public int hashCode() {
        // Both zeros hash to 0 to match equals, where -0 == +0.
        int result = (x() != +0.0f ? Float.floatToIntBits(x()) : 0);
        result = 31 * result + (y() != +0.0f ? Float.floatToIntBits(y()) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "{" + x() + ", " + y() + "}";
    }

    /**
     * A read-only view that reads the wrapped point live, so changes to that point show through.
     */
    public static class ImmutableWrapper extends Immutable {
        private IPoint2D real;

        public ImmutableWrapper(IPoint2D proto) {
            this.real = proto;
        }

        @Override
        public float x() {
            return real.x();
        }

        @Override
        public float y() {
            return real.y();
        }
    }

    /**
     * All four setters throw; the array setters go through the fields directly and are not blocked
     * here.
     */
    public static class Immutable extends Point2D {

        protected Immutable() {
        }

        public Immutable(IPoint2D proto) {
            super(proto);
        }

        public Immutable(float x, float y) {
            super(x, y);
        }

        /**
         * Applies new value of point
         */
        public IPoint2D set(IPoint2D proto) {
            throw new UnsupportedOperationException("Try to modify immutable Point2D");
        }

        /**
         * Applies new value of point
         */
        public IPoint2D set(float x, float y) {
            throw new UnsupportedOperationException("Try to modify immutable Point2D");
        }

        /**
         * Applies new value of point
         */
        public IPoint2D setX(float x) {
            throw new UnsupportedOperationException("Try to modify immutable Point2D");
        }

        /**
         * Applies new value of point
         */
        public IPoint2D setY(float y) {
            throw new UnsupportedOperationException("Try to modify immutable Point2D");
        }
    }

}
