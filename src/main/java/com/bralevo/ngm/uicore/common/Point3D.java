/*
 * Mutable 3D float point with array import and export, exact value equality and a set of shared
 * constant points, plus two read-only subclasses. Immutable overrides the point, coordinate and
 * single-axis setters so that they throw. ImmutableWrapper forwards reads to another IPoint3D,
 * giving a live read-only view of a point whose owner can still change it. equals accepts any
 * IPoint3D implementation, so wrappers and plain points with the same coordinates compare equal.
 */
package com.bralevo.ngm.uicore.common;

/** Float point in 3D */
public class Point3D implements IPoint3D {

	public static final IPoint3D ZERO = new Point3D(0, 0, 0);
	public static final IPoint3D ONE = new Point3D(1, 1, 1);

	/**
	 * Equality uses ==, so NAN never equals any point by coordinates, itself included;
	 * equals(Object) still returns true for the same reference.
	 */
	public static final IPoint3D NAN = new Point3D(Float.NaN, Float.NaN, Float.NaN);

	public static final IPoint3D UNIT_X = new Point3D(1, 0, 0);
	public static final IPoint3D UNIT_Y = new Point3D(0, 1, 0);
	public static final IPoint3D UNIT_Z = new Point3D(0, 0, 1);
	public static final IPoint3D UNIT_XYZ = new Point3D(1, 1, 1);

	public static final IPoint3D POSITIVE_INFINITY =
		new Point3D(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
	public static final IPoint3D NEGATIVE_INFINITY =
		new Point3D(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

	private float x, y, z;

	public Point3D() {}

	public Point3D(IPoint3D proto) {
		this(proto.x(), proto.y(), proto.z());
	}

	public Point3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** @return target X */
	@Override
	public float x() {
		return x;
	}

	/** @return target Y */
	@Override
	public float y() {
		return y;
	}

	/** @return target Z */
	@Override
	public float z() {
		return z;
	}

	/** @return array [x,y,z] */
	@Override
	public float[] get() {
		// Passes a fresh 3-element array, so the result never aliases another caller's array.
		return get(new float[3]);
	}

	@Override
	public float[] get(float[] target) {
		// A null or too-short target is replaced rather than rejected, and the passed array is
		// then left untouched, so callers must use the returned array.
		if (target == null || target.length < 3) {
			target = new float[3];
		}
		target[0] = x();
		target[1] = y();
		target[2] = z();
		return target;
	}

	@Override
	public float[] get(float[] target, int offset) {
		// Unlike get(float[]), this form throws for null or for fewer than offset + 3 slots, e.g.
		// length 5 with offset 3 fails because it needs 6.
		if (target == null || target.length < offset + 3) {
			throw new IllegalArgumentException("Incorrect target array");
		}
		target[offset] = x();
		target[offset + 1] = y();
		target[offset + 2] = z();
		return target;
	}

	/** Applies new value of point */
	@Override
	public Point3D set(IPoint3D proto) {
		return set(proto.x(), proto.y(), proto.z());
	}

	/** Applies new value of point */
	@Override
	public Point3D set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	/** Applies new value of point */
	@Override
	public Point3D set(float[] values) {
		return set(values, 0);
	}

	/** Applies new value of point */
	@Override
	public Point3D set(float[] values, int offset) {
		// Needs offset + 3 elements, e.g. a 4-element array works with offset 1 but throws with
		// offset 2.
		if (values == null || values.length < offset + 3) {
			throw new IllegalArgumentException("Incorrect values array");
		}

		x = values[offset];
		y = values[offset + 1];
		z = values[offset + 2];
		return this;
	}

	/** Applies new value of point */
	@Override
	public Point3D setX(float x) {
		this.x = x;
		return this;
	}

	/** Applies new value of point */
	@Override
	public Point3D setY(float y) {
		this.y = y;
		return this;
	}

	/** Applies new value of point */
	@Override
	public Point3D setZ(float z) {
		this.z = z;
		return this;
	}

	@Override
	public boolean equals(float x, float y, float z) {
		// Exact float comparison with no tolerance: NaN never matches, and 0.0f matches -0.0f.
		return x() == x && y() == y && z() == z;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || !(o instanceof IPoint3D)) {
			return false;
		}

		IPoint3D other = (IPoint3D)o;
		return equals(other.x(), other.y(), other.z());
	}

	@Override
	public int hashCode() {
		// Any zero, positive or negative, hashes as 0 because -0.0f != +0.0f is false; this keeps
		// the hash consistent with equals, which treats both zeros as equal even though
		// floatToIntBits gives them different bits.
		int result = (x() != +0.0f ? Float.floatToIntBits(x()) : 0);
		result = 31 * result + (y() != +0.0f ? Float.floatToIntBits(y()) : 0);
		result = 31 * result + (z() != +0.0f ? Float.floatToIntBits(z()) : 0);
		return result;
	}

	@Override
	public String toString() {
		return "{" + x() + ", " + y() + ", " + z() + "}";
	}

	/**
	 * Holds a reference, not a copy, so reads reflect later changes to the wrapped point. The
	 * inherited x, y and z fields stay at zero and are bypassed by the overridden getters.
	 */
	public static class ImmutableWrapper extends Immutable {
		private IPoint3D real;

		public ImmutableWrapper(IPoint3D proto) {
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

		@Override
		public float z() {
			return real.z();
		}
	}

	/**
	 * Read-only point: the overriding setters throw UnsupportedOperationException instead of
	 * changing the coordinates.
	 */
	public static class Immutable extends Point3D {

		protected Immutable() {}

		public Immutable(IPoint3D proto) {
			super(proto);
		}

		public Immutable(float x, float y, float z) {
			super(x, y, z);
		}

		@Override
		public Point3D set(IPoint3D proto) {
			throw new UnsupportedOperationException("Try to modify immutable Point3D");
		}

		@Override
		public Point3D set(float x, float y, float z) {
			throw new UnsupportedOperationException("Try to modify immutable Point3D");
		}

		@Override
		public Point3D setX(float x) {
			throw new UnsupportedOperationException("Try to modify immutable Point3D");
		}

		@Override
		public Point3D setY(float y) {
			throw new UnsupportedOperationException("Try to modify immutable Point3D");
		}

		@Override
		public Point3D setZ(float z) {
			throw new UnsupportedOperationException("Try to modify immutable Point3D");
		}
	}
}
