/*
 * Holds a 2D affine transform as a 2x2 matrix plus a translation tx/ty, and maps a point as (m00*x
 * + m10*y + tx, m01*x + m11*y + ty) to implement PlayN's InternalTransform. All changes to the six
 * cells go through setTransform or setTranslation, which also recompute the identity flag. The
 * relative operations (translate, rotate, scale, shear, skew) right-multiply through concatenate
 * and the static multiply, so the newest operation acts on points first. setup turns configuration
 * nodes into a sequence of such operations, and getConfig writes the matrix back out as six
 * numbers. The nested Observable subclass hooks the two setters to tell listeners which components
 * changed.
 */
package com.bralevo.ngm.uicore.common;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.PropertyHelper;
import com.bralevo.utils.log.Logger;

import java.util.Arrays;
import java.util.List;

import playn.core.InternalTransform;

import pythagoras.f.IPoint;
import pythagoras.f.IVector;
import pythagoras.f.MathUtil;
import pythagoras.f.Point;
import pythagoras.f.Transform;
import pythagoras.f.Vector;
import pythagoras.util.NoninvertibleTransformException;

public class Transform2D implements InternalTransform {
	
	/**
	 * Compared against other transforms' generality() in lerp, concatenate and preConcatenate;
	 * when the other one reports a higher value, the work is delegated to it.
	 */
	public static final int GENERALITY = 4;
	
	/** The scale factor used in place of zero, to avoid zero scaling. */
	protected static final float ZERO_SCALE = 1.0e-4f;
	
	/**
	 * Order in which setupFromObject applies keys unless the config sets ordered to true. Each key
	 * right-multiplies the matrix, so later keys act on points first: translate [10,0] then scale
	 * [2,2] maps (1,0) to (12,0).
	 */
	protected static final List<String> DEFAULT_ORDER= 
			Arrays.asList("shear", "translate", "skew", "rotate", "scale");
	
	public static final Transform2D IDENTITY = new Transform2D();
	
	/**
	 * Layout matches get(float[]): [m00, m01, m10, m11, tx, ty]; (m00,m01) is the image of the x
	 * axis and (m10,m11) the image of the y axis.
	 */
	private float m00, m01, m10, m11;
	private float tx, ty;
	
	protected UnitPoint pivot;
	
	/**
	 * Cached comparison of the matrix with identity; only setTransform and setTranslation keep it
	 * current, so any new mutator has to go through one of them.
	 */
	private boolean identity = true;
	
	/**
	 * Scratch point overwritten by skewX and skewY on every call.
	 */
	protected Point2D tmpPoint = new Point2D();

	/**
	 * Builds scale-then-rotate with the angle in radians: column one is scaleX*(cos, sin) and
	 * column two is scaleY*(-sin, cos).
	 */
	public Transform2D(float scaleX, float scaleY, float angle, float tx, float ty) {
		float sina = MathUtils.sin(angle), cosa = MathUtils.cos(angle);
		setTransform(scaleX * cosa, scaleX * sina, -scaleY * sina, scaleY * cosa, tx, ty);
	}
	
	public Transform2D(float m00, float m01, float m10, float m11, float tx, float ty) {
		setTransform(m00, m01, m10, m11, tx, ty);
	}

	public Transform2D() {
		this(1f, 0f, 0f, 1f, 0f, 0f);
	}
	
	public Transform2D(float scale, float angle, float tx, float ty) {
		this(scale, scale, angle, tx, ty);
	}

	/**
	 * Rebuilds from the other transform's scale, rotation and translation only, so any shear in
	 * other is not carried over.
	 */
	protected Transform2D(Transform other) {
		this(other.scaleX(), other.scaleY(), other.rotation(), other.tx(), other.ty());
	}

	public Transform2D copy() {
		return new Transform2D(m00(), m01(), m10(), m11(), tx(), ty());
	}
	
	@Deprecated
	public Transform2D clone() {
		return copy();
	}

	public void setup(JMNode cfg) {
		// A VALUE node equal to "identity" (any case) resets the matrix, and any other VALUE falls
		// through to the warning in default. For ARRAY, JMM.array receives a buffer pre-filled
		// with the current matrix, and that buffer is then applied as [m00, m01, m10, m11, tx,
		// ty].
		switch (cfg.nodeType()) {
		case VALUE:
			if ("identity".equalsIgnoreCase(((JMValue)cfg).asText())) {
				set(IDENTITY);
				break;
			}
		default:
			Logger.warn("Invalid xForm definition: "+ cfg);
			break;
		case OBJECT:
			setupFromObject(JMM.toObject(cfg));
			break;
		case ARRAY:
			setTransform(JMM.array(cfg, get()));
			break;
		}
	}

	protected void setupFromObject(JMObject<JMNode> cfg) {
		IPoint2D p = new Point2D();
		
		// Without an init key the operations start from identity; with one, they build on the
		// current matrix.
		if (!cfg.contains("init")) {
			setIdentity();
		}
		
		// Pivot defaults to (0,0); scale, skew and single-value rotate use it, while translate and
		// shear do not.
		float px = 0, py = 0;
		if (cfg.contains("pivot")) {
			JMNode n = cfg.get("pivot");
			if (JMHelper.isNotNull(n) && JMHelper.isArray(n)) {
				float[] c = new float[]{0, 0};
				JMM.array(n, c);
				px = c[0];
				py = c[1];
			}
		}
		
		
		boolean ordered = false;
		if (cfg.contains("ordered")) {
			ordered = cfg.getBoolean("ordered");
		}
		
		Iterable<String> keys;
		// With ordered=true, keys follow the config's own field order; keys such as pivot or init
		// match no branch and are skipped.
		if (ordered) {
			keys = cfg.fields();
		} else {
			keys = DEFAULT_ORDER;
		}
		
		for (String key: keys) {
			if (cfg.contains(key)) {
				if ("translate".equals(key)) {
					// p is reset before each read, so absent components default to 0 here and to 1
					// for scale.
					JMM.point2D(cfg.get(key), p.set(0, 0));
					translate(p.x(), p.y());
				}

				if ("scale".equals(key)) {
					JMM.point2D(cfg.get(key), p.set(1, 1));
					scale(p.x(), p.y(), px, py);
				}

				if ("shear".equals(key)) {
					Logger.warn("Transform 'shear' config key is deprecated. " +
							"Use 'skew' instead of it [sx, sy] - angles in degrees.");
					JMM.point2D(cfg.get(key), p.set(0, 0));
					shear(p.x(), p.y());
				}
				if ("skew".equals(key)) {
					JMM.point2D(cfg.get(key), p.set(0, 0));
					// Skew angles arrive in degrees and are converted to radians; skew then shears
					// by their tangents.
					skew(MathUtils.toRadians(p.x()), MathUtils.toRadians(p.y()), px, py);
				}

				if ("rotate".equals(key)) {
					JMNode n = cfg.get(key);
					// A single number rotates about the config pivot, while an array [degrees, px,
					// py] carries its own pivot and ignores the config one.
					if (JMHelper.isValue(n)) {
						rotate(MathUtils.toRadians(((JMValue)n).asFloat(0f)), px, py);
					} else if (JMHelper.isArray(n)) {
						float[] c = new float[]{0, 0, 0};
						JMM.array(n, c);
						rotate(MathUtils.toRadians(c[0]), c[1], c[2]);
					}
				}
			}			
		}
	}

	public JMNode getConfig() {
		return getConfig(true);
	}
	
	/**
	 * Only the matrix form exists: asMatrix false throws, and the result is the six cells in get()
	 * order.
	 */
	public JMNode getConfig(boolean asMatrix) {
		if (!asMatrix) {
			throw new UnsupportedOperationException("Not implemented");
		}
		return new JMNumberArray(get());
	}
	
	public int generality () {
		return GENERALITY;
	}

	public boolean isIdentity() {
		return identity;
	}

	/**
	 * hasScale only tests the diagonal against 1, so a 180-degree rotation (m00 = m11 = -1) counts
	 * as scale and is not translate-only.
	 */
	public boolean isTranslateOnly() {
		return !hasScale() && !hasShear();
	}
	
	public boolean hasTranslate() {
		return tx() != 0 || ty() != 0;
	}
	
	public boolean hasScale() {
		return m00() != 1 || m11() != 1;
	}
	
	public boolean hasShear() {
		return m01() != 0 || m10() != 0;
	}
	
	@Override
	public void get(float[] matrix) {
		matrix[0] = m00;
		matrix[1] = m01;
		matrix[2] = m10;
		matrix[3] = m11;
		matrix[4] = tx;
		matrix[5] = ty;
	}
	
	public float[] get() {
		float[] matrix = new float[6];
		get(matrix);
		return matrix;
	}

	public float m00() { return m00; }
	public float m01() { return m01; }
	public float m10() { return m10; }
	public float m11() { return m11; }
	
	public float tx() { return tx; }
	public float ty() { return ty; }
	
	public float shearX() {
		return m10();
	}

	public float shearY() {
		return m01();
	}

	/**
	 * Signed square root of the determinant: scales 2 and 3 give sqrt(6) ≈ 2.449, and a mirrored
	 * determinant of -4 gives -2.
	 */
	public float uniformScale() {
		float cp = m00() * m11() - m01() * m10();
		return cp < 0.0f ? -MathUtils.sqrt(-cp) : MathUtils.sqrt(cp);
	}

	public Vector scale() {
		return new Vector(scaleX(), scaleY());
	}

	/**
	 * Length of the transformed x axis; a scale of 3 rotated by any angle still gives 3.
	 */
	public float scaleX() {
		return MathUtils.sqrt(m00() * m00() + m01() * m01());
	}

	public float scaleY() {
		return MathUtils.sqrt(m10() * m10() + m11() * m11());
	}

	/**
	 * With both off-diagonal cells zero, the result is 0 without iteration. Otherwise it
	 * repeatedly averages the matrix with its inverse transpose, which drives it toward its pure
	 * rotation part. It stops when the squared change drops below 1e-5 or after 10 rounds, then
	 * reads the angle of the first column. A singular matrix throws from determinant.
	 */
	public float rotation() {
		float n00, n11, n01, n10;
		float o00, o11, o01, o10;
		
		if (hasShear()) {
			n00 = m00();
			n10 = m10();
			n01 = m01();
			n11 = m11();
			
			// Using a loop of averaging the unit vectors should result in an orthogonal base for the matrix.
			// The vector averaged should not be the original, but the one rotated by 90CW, otherwise repeated
			//   averaging will collapse to the same vector.
			for (int ii = 0; ii < 10; ii++) {
				o00 = n00;
				o10 = n10;
				o01 = n01;
				o11 = n11;
				// For a 90-degree rotation (m00=0, m01=1, m10=-1, m11=0), det is 1, the first
				// round leaves every cell unchanged and atan2(1, 0) gives π/2.
				float det = determinant(o00, o01, o10, o11, true);
				float hrdet = 0.5f / det;
				n00 =  o11 * hrdet + 0.5f * o00;
				n10 = -o01 * hrdet + 0.5f * o10;
				n01 = -o10 * hrdet + 0.5f * o01;
				n11 =  o00 * hrdet + 0.5f * o11;

				float d00 = n00 - o00;
				float d10 = n10 - o10;
				float d01 = n01 - o01;
				float d11 = n11 - o11;
				
				if (d00 * d00 + d10 * d10 + d01 * d01 + d11 * d11 < 1e-5f) {
					break;
				}
			}
			return MathUtils.atan2(n01, n00);
		} else {
			return 0;
		}
	}

	public Vector translation() {
		return new Vector(tx(), ty());
	}
	
	@Override
	public Transform2D setTranslation(float tx, float ty) {
		this.tx = tx;
		this.ty = ty;
		// When the flag was already true, the 2x2 part is known to be identity, so only the new
		// translation needs testing; otherwise all six cells are rechecked.
		identity = (identity ?
				tx == 0 && ty == 0 : 
				tx == 0 && ty == 0 && m00() == 1 && m11() == 1 && m01() == 0 && m10() == 0);
		return this;
	}
	
	public Transform2D setTx(float tx) {
		return setTranslation(tx, ty);
	}
	
	public Transform2D setTy(float ty) {
		return setTranslation(tx, ty);
	}
	
	/**
	 * Right-multiplies a translation, so the offset is in local coordinates: with a scale of 2
	 * already present, translate(5,0) moves tx by 10.
	 */
	public Transform2D translate(float tx, float ty) {
		return (tx == 0 && ty == 0) ? this : 
			concatenate(1, 0, 0, 1, tx, ty);
	}
	
	public Transform2D translateX(float tx) {
		return translate(tx, 0f);
	}

	public Transform2D translateY(float ty) {
		return translate(0f, ty);
	}
	
	/**
	 * Moves into pivot space, overwrites the absolute translation, then moves back, so the final
	 * tx/ty is (x,y) minus the pivot mapped through the 2x2 part.
	 */
	public Transform2D translateTo(float x, float y, float pivotX, float pivotY) {
		boolean hasPivot = (pivotX != 0 || pivotY != 0);
		
		if (hasPivot) {
			translate(pivotX, pivotY);
		}

		setTranslation(x, y);

		if (hasPivot) {
			translate(-pivotX, -pivotY);
		}
		return this;
	}
	
	public Transform2D setRotation(float angle, float pivotX, float pivotY) {
		return rotateTo(angle, pivotX, pivotY);
	}
	
	public Transform2D setRotation(float angle) {
		return setRotation(angle, 0, 0);
	}
	
	public Transform2D rotate(float angle, float pivotX, float pivotY) {
		// rotation about the pivot point:
		//      [cos -sin Px(1-cos)+Py*sin]
		//      [sin  cos Py(1-cos)-Px*sin]
		Transform2D d = this;
		// A zero angle returns this untouched; a zero pivot skips the pivot terms.
		if (angle != 0) {
			boolean noPivot = (pivotX == 0 && pivotY == 0);
			float sina = MathUtils.sin(angle), cosa = MathUtils.cos(angle);
			d = concatenate(cosa, sina, -sina, cosa, 
					noPivot ? 0 : pivotX - pivotX * cosa + pivotY * sina, 
					noPivot ? 0 : pivotY - pivotX * sina - pivotY * cosa);
		}
		return d;
	}
	
	public Transform2D rotate(float angle) {
		return rotate(angle, 0, 0);
	}
	
	/**
	 * Rotates by the difference from rotation(), so it inherits that estimate: with no
	 * off-diagonal cells rotation() reports 0 and the full angle is applied.
	 */
	public Transform2D rotateTo(float angle, float pivotX, float pivotY) {
		return rotate(angle - rotation(), pivotX, pivotY);
	}
	
	public Transform2D setUniformScale(float scale) {
		return setScale(scale, scale);
	}
	
	public Transform2D setScaleX(float scaleX) {
		// Scales column one by wanted/current length: scaleX() 2 with a request of 3 gives mult
		// 1.5, and a request of 0 gives mult ZERO_SCALE so the matrix stays invertible.
		float mult = normalizeScale(scaleX / scaleX());
		setTransform(m00() * mult, m01() * mult, m10(), m11(), tx(), ty());
		return this;
	}
	
	public Transform2D setScaleY(float scaleY) {
		float mult = normalizeScale(scaleY / scaleY());
		setTransform(m00(), m01(), m10() * mult, m11() * mult, tx(), ty());
		return this;
	}
	
	/**
	 * Applies the same per-column ratio as setScaleX and setScaleY in a single setTransform, so an
	 * Observable reports one change.
	 */
	public Transform2D setScale(float scaleX, float scaleY) {
		float multX = normalizeScale(scaleX / scaleX());
		float multY = normalizeScale(scaleY / scaleY());
		return setTransform(m00() * multX, m01() * multX, m10() * multY, m11() * multY, tx(), ty());
	}
	
	/**
	 * A zero factor becomes ZERO_SCALE so the result can still be inverted; factors of exactly 1
	 * on both axes leave this unchanged.
	 */
	public Transform2D scale(float scaleX, float scaleY) {
		return (scaleX == 1 && scaleY == 1) ? this : 
			concatenate(normalizeScale( scaleX ), 0, 0, normalizeScale( scaleY ), 0, 0);
	}
	
	public Transform2D scaleX(float scaleX) {
		return scale(scaleX, 1);
	}
	
	public Transform2D scaleY(float scaleY) {
		return scale(1, scaleY);
	}
	
	/**
	 * Translating to the pivot, scaling and translating back scales about the pivot in local
	 * coordinates.
	 */
	public Transform2D scale(float x, float y, float pivotX, float pivotY) {
		boolean hasPivot = (pivotX != 0 || pivotY != 0);
		
		if (hasPivot) {
			translate(pivotX, pivotY);
		}

		scale(x, y);

		if (hasPivot) {
			translate(-pivotX, -pivotY);
		}
		return this;
	}
	
	public Transform2D uniformScale(float scale) {
		return scale(scale, scale);
	}
	
	/**
	 * Uses the relative factor target/current; scaleX() 2 with x 6 scales by 3.
	 */
	public Transform2D scaleTo(float x, float y, float pivotX, float pivotY) {
		return scale(x / scaleX(), y / scaleY(), pivotX, pivotY);
	}
	
	public Transform2D scaleTo(float x, float y) {
		return scaleTo(x, y, 0, 0);
	}
	
	public Transform2D shearX(float sx) {
		return shear(sx, 0);
	}
	
	public Transform2D shearY(float sy) {
		return shear(0, sy);
	}
	
	/**
	 * Right-multiplies [1 sy; sx 1] in cell order m00, m01, m10, m11: sx adds sx*y to x, and sy
	 * adds sy*x to y.
	 */
	public Transform2D shear(float sx, float sy) {
		return concatenate(1, sy, sx, 1, 0, 0);
	}
	
	@Deprecated
	public void setShear(float x, float y) {
		setTransform(m00(), y, x, m11(), tx(), ty());
	}

	@Deprecated
	public void setShear(float x, float y, float pivotX, float pivotY) {
		// Without a pivot the off-diagonal cells are overwritten directly; with one, it shears
		// about the pivot by the difference from the current shear.
		if (pivotX == 0 && pivotY == 0) {
			setTransform(m00(), y, x, m11(), tx(), ty());
		} else {
			float sx = x - shearX();
			float sy = y - shearY();
			translate(pivotX, pivotY);
			shear(sx, sy);
			translate(-pivotX, -pivotY);
		}
	}

	@Deprecated
	public void setShearX(float shear) {
		setShear(shear, shearY());
	}

	@Deprecated
	public void setShearY(float shear) {
		setShear(shearX(), shear);
	}

	/**
	 * Angle of the transformed y axis measured from vertical; identity maps (0,1) to angle π/2 and
	 * so returns 0.
	 */
	public float skewX() {
		transformVector(0, 1, tmpPoint);
		return MathUtils.atan2(tmpPoint.y(), tmpPoint.x()) - (float) Math.PI / 2;
	}

	/**
	 * Angle of the transformed x axis measured from horizontal.
	 */
	public float skewY() {
		transformVector(1, 0, tmpPoint);
		return MathUtils.atan2(tmpPoint.y(), tmpPoint.x());
	}

	public Transform2D skew(float ax, float ay, float pivotX, float pivotY) {
		boolean hasPivot = (pivotX != 0 || pivotY != 0);
		if (hasPivot) {
			translate(pivotX, pivotY);
		}
		
		// Tangents turn angles into shear factors: 45 degrees gives a factor of 1.
		shear(MathUtils.tan(ax), MathUtils.tan(ay));
		
		if (hasPivot) {
			translate(-pivotX, -pivotY);
		}
		
		return this;
	}
	
	public Transform2D skew(float ax, float ay) {
		return skew(ax, ay, 0, 0);
	}
	
	public Transform2D skewTo(float ax, float ay, float pivotX, float pivotY) {
		return skew(skewX() + ax, ay - skewY(), pivotX, pivotY);
	}
	
	public Transform2D skewTo(float ax, float ay) {
		return skewTo(ax, ay, 0, 0);
	}
	
	@Deprecated
	public void setSkew(float x, float y, float pivotX, float pivotY) {
		skewTo(x, y, pivotX, pivotY);
	}
	
	public IPoint2D transform(float x, float y, IPoint2D into)
	{
		// A null target allocates a new Point2D; transformVector below has no such check.
		if (into == null)
			into = new Point2D();
		return into.set(
				m00() * x + m10() * y + tx(),
				m01() * x + m11() * y + ty());
	}

	public IPoint2D transform(IPoint2D p, IPoint2D into)
	{
		return transform(p.x(), p.y(), into);
	}
	
	public IPoint2D transformInvert(float x, float y, IPoint2D into)
	{
		if (into == null)
			into = new Point2D();
		// Inverts the matrix inline on each call and throws NoninvertibleTransformException when
		// the determinant is zero; the result equals inverseTransform's.
		final float rdet = determinant(true, true);
		final float im00 = m11 * rdet, im01 = -m01 * rdet;
		final float im10 = -m10 * rdet, im11 = m00 * rdet;
		final float itx = (m10 * ty - m11 * tx) * rdet;
		final float ity = (m01 * tx - m00 * ty) * rdet;
		
		return into.set(
				im00 * x + im10 * y + itx,
				im01 * x + im11 * y + ity);
	}

	public IPoint2D transformVector(float x, float y, IPoint2D into)
	{
		// Vectors skip tx/ty, so only the 2x2 part applies.
		return into.set(
				m00() * x + m10() * y,
				m01() * x + m11() * y);
	}

	public IPoint2D transformVector(IPoint2D v, IPoint2D into)
	{
		return transformVector(v.x(), v.y(), into);
	}
	
	@Override
	public Point transform(IPoint p, Point into) {
		float x = p.x(), y = p.y();
		return into.set(
				m00 * x + m10 * y + tx,
				m01 * x + m11 * y + ty);
	}

	@Override
	public void transform (IPoint[] src, int srcOff, pythagoras.f.Point[] dst, int dstOff, int count) {
		// count is a number of points; both offsets advance together.
		for (int ii = 0; ii < count; ++ii) {
			transform(src[srcOff++], dst[dstOff++]);
		}
	}

	@Override
	public void transform (float[] src, int srcOff, float[] dst, int dstOff, int count) {
		for (int ii = 0; ii < count; ii++) {
			// x and y are read before writing, so src and dst may be the same array at the same
			// offset; count points occupy 2*count floats.
			float x = src[srcOff++], y = src[srcOff++];
			dst[dstOff++] = m00 * x + m10 * y + tx;
			dst[dstOff++] = m01 * x + m11 * y + ty;
		}
	}

	@Override
	public Vector transformPoint(IVector v, Vector into) {
		float x = v.x(), y = v.y();
		// Although it takes a vector, it applies the translation as for a point.
		return into.set(m00 * x + m10 * y + tx,
				m01 * x + m11 * y + ty);
	}

	@Override
	public Vector transform(IVector v, Vector into) {
		float x = v.x(), y = v.y();
		return into.set(m00 * x + m10 * y, m01 * x + m11 * y);
	}

	/** Computes the determinant of the supplied matrix. */
	public static float determinant (float m00, float m01, float m10, float m11,
			boolean throwNonInvertable) {
		float det = m00 * m11 - m01 * m10;
		// Only an exact zero of either sign throws; near-singular matrices pass and give very
		// large inverses.
		if (throwNonInvertable && Math.abs(det) == 0f) {
			throw new NoninvertibleTransformException("Matrix ["
					+ MathUtil.toString(m00) + " " + MathUtil.toString(m01) + " " + MathUtil.toString(m10) + " " + MathUtil
					.toString(m11) + "]");
		}
		return det;
	}

	public float determinant(boolean inv, boolean throwNonInvertable) {
		float det = determinant(m00(), m01(), m10(), m11(), throwNonInvertable);
		// Reciprocal when inv is set; with throwing off and a zero determinant, this yields
		// infinity.
		if (inv) det = 1f/det;
		return det;
	}
	
	public IPoint2D inverseTransform(float x, float y, IPoint2D into)
	{
		if (into == null)
			into = new Point2D();
		// Undoes the translation first, then applies the adjugate divided by the determinant.
		float dx = x - tx(), dy = y - ty();
		float rdet = determinant(true, true);
		return into.set(
				(m11() * dx - m10() * dy) * rdet,
				(m00() * dy - m01() * dx) * rdet);
	}

	public IPoint2D inverseTransform(IPoint2D p, IPoint2D into)
	{
		return inverseTransform(p.x(), p.y(), into);
	}
	
	public IPoint2D inverseTransformVector(float x, float y, IPoint2D into)
	{
		if (into == null)
			into = new Point2D();
		float rdet = determinant(true, true);
		return into.set(
				(m11() * x - m10() * y) * rdet,
				(m00() * y - m01() * x) * rdet);
	}

	public IPoint2D inverseTransformVector(IPoint2D v, IPoint2D into)
	{
		return inverseTransformVector(v.x(), v.y(), into);
	}
	
	@Override
	public Point inverseTransform(IPoint p, Point into) {
		float x = p.x() - tx();
		float y = p.y() - ty();
		float rdet = determinant(true, true);
		return into.set(
				(m11() * x - m10() * y) * rdet,
				(m00() * y - m01() * x) * rdet);
	}

	@Override
	public Vector inverseTransform(IVector v, Vector into) {
		float x = v.x();
		float y = v.y();
		float rdet = determinant(true, true);
		return into.set(
				(m11() * x - m10() * y) * rdet,
				(m00() * y - m01() * x) * rdet);	}
	
	@Override
	public Transform2D setTransform(float m00, float m01, float m10, float m11, float tx, float ty) {
		this.m00 = m00;
		this.m01 = m01;
		this.m10 = m10;
		this.m11 = m11;
		this.tx = tx;
		this.ty = ty;
		// Recomputed from all six cells on every call. Observable overrides this method, and
		// concatenate writes through it, so relative operations also notify.
		this.identity = (tx == 0 && ty == 0 && m00 == 1 && m11 == 1 && m01 == 0 && m10 == 0);
		return this;
	}

	@Override
	public Transform2D set(Transform other) {
		// setIdentity clears this so the product equals other. concatenate(Transform) may return
		// an object other than this, so its six cells are copied back with get().
		return setTransform(setIdentity().concatenate(other).get());
	}

	public Transform2D set(InternalTransform other) {
		InternalTransform ot = other;
		return setTransform(ot.m00(), ot.m01(), ot.m10(), ot.m11(), ot.tx(), ot.ty());
	}
	
	public Transform2D setIdentity() {
		return setTransform(1, 0, 0, 1, 0, 0);
	}
	
	public Transform2D setTransform(float[] xm) {
		return setTransform(xm[0], xm[1], xm[2], xm[3], xm[4], xm[5]);
	}

	@Override
	public Transform2D invert() {
		return invert(new Transform2D());
	}

	@SuppressWarnings("unchecked")
	public <T extends Transform> T invert(T target) {
		final float m00 = m00(), m01 = m01(), m10 = m10(), m11 = m11();
		final float tx = tx(), ty = ty();
		final float rdet = determinant(true, true);
		target.setTransform( 
				m11 * rdet, -m01 * rdet,
				-m10 * rdet, m00 * rdet, 
				(m10 * ty - m11 * tx) * rdet, (m01 * tx - m00 * ty) * rdet);
		return target;
	}

	@Override
	public Transform lerp (Transform other, float t) {
		// use higher generality transform
		Transform transform;
		// A transform of higher generality does the work instead, with the arguments swapped and t
		// negated.
		if (generality() < other.generality ()){
			transform = other.lerp(this, -t);
		} else {
			// Cell-wise linear blend returned as a new transform: t 0 gives this, t 1 gives other,
			// and m00 values 1 and 3 at t 0.5 give 2.
			final float[] ot = new float[6];
			other.get(ot);
			final float m00 = m00(), m01 = m01(), m10 = m10(), m11 = m11();
			final float tx = tx(), ty = ty();
			transform = new Transform2D(
					(ot[0] - m00) * t + m00, (ot[1] - m01) * t + m01,
					(ot[2] - m10) * t + m10, (ot[3] - m11) * t + m11,
					(ot[4] - tx) * t + tx, (ot[5] - ty) * t + ty);
		}
		return transform;
	}
	
	public Transform2D lerp(InternalTransform ot, float t) {
		// use higher generality transform
		Transform2D d;
		if (generality() < ot.generality()) {
			Transform xt = ot.lerp(this, -t);
			// A result that is not a Transform2D is rebuilt through the decomposing constructor,
			// which drops shear.
			d = (xt instanceof Transform2D ? (Transform2D)xt : new Transform2D(xt));
		} else {
			final float m00 = m00(), m01 = m01(), m10 = m10(), m11 = m11();
			final float tx = tx(), ty = ty();
			d = new Transform2D(
					(ot.m00() - m00) * t + m00, (ot.m01() - m01) * t + m01,
					(ot.m10() - m10) * t + m10, (ot.m11() - m11) * t + m11,
					(ot.tx() - tx) * t + tx, (ot.ty() - ty) * t + ty);
		}
		return d;
	}
	
	@Override
	public Transform2D concatenate(Transform other, float originX, float originY) {
		// Assumes other is a Transform2D; anything else fails the cast.
		Transform2D ot = (Transform2D)other;
		return concatenate(ot.m00(), ot.m01(), ot.m10(), ot.m11(), ot.tx(), ot.ty(), originX, originY);
	}
	
	public Transform2D concatenate(float m00, float m01, float m10, float m11, float tx, float ty) {
		// Writes this*M back into this; multiply takes all inputs as parameters first, so using
		// this as the target is fine.
		return Transform2D.multiply(this, m00, m01, m10, m11, tx, ty, this);
	}
	
	@Override
	public Transform2D concatenate(float m00, float m01, float m10, float m11, float tx, float ty, float originX, float originY) {
		concatenate(m00, m01, m10, m11, tx, ty);
		// After concatenating, shifts by the negated origin in the new local space.
		if (originX != 0 || originY != 0) {
			translate(-originX, -originY);
		}
		return this;
	}

	@Override
	public Transform2D concatenate(Transform other) {
		Transform ot;
		// Unlike the six-float overload, the two local branches return a new transform and leave
		// this unchanged.
		if (generality() < other.generality()) {
			ot = other.preConcatenate(this);
			if (ot instanceof Transform2D) {
				ot = (Transform2D)ot;
			} else {
				ot = new Transform2D(ot);
			}
		} else if (other instanceof Transform2D) {
			ot = Transform2D.multiply(this, (Transform2D)other, new Transform2D());
		} else {
			Transform2D oaff = new Transform2D(other);
			ot = Transform2D.multiply(this, oaff, oaff);
		}
		return (Transform2D)ot;
	}

	@Override
	public Transform2D preConcatenate (InternalTransform other) {
		// Left-multiplies in place: this becomes other*this, so other acts on points after the old
		// this.
		Transform2D.multiply(other.m00(), other.m01(), other.m10(), other.m11(), other.tx(), other.ty(), this, this);
		return this;
	}

	@Override
	public Transform2D preConcatenate(Transform other) {
		Transform r;
		if (generality() < other.generality()) {
			r = other.concatenate(this);
			if (r instanceof Transform2D) {
				r = (Transform2D)r;
			} else {
				r = new Transform2D(r);
			}
		} else if (other instanceof Transform2D) {
			// Returns a new other*this; these branches do not modify this.
			r = Transform2D.multiply((Transform2D)other, this, new Transform2D());
		} else {
			Transform2D oaff = new Transform2D(other);
			r = Transform2D.multiply(oaff, this, oaff);
		}
		return (Transform2D)r;
	}


	/**
	 * into = this*b; into may be this or b.
	 */
	public Transform2D multiply(Transform2D b, Transform2D into) {
		Transform2D.multiply(m00(), m01(), m10(), m11(), tx(), ty(), 
				b.m00(), b.m01(), b.m10(), b.m11(), b.tx(), b.ty(), into);
		return into;
	}
	
	public Transform2D multiply(Transform2D b) {
		return multiply(b, this);
	}
	
	public static <T extends Transform> T multiply(Transform2D a, Transform2D b, T into) {
		return Transform2D.multiply(a.m00(), a.m01(), a.m10(), a.m11(), a.tx(), a.ty(),
				b.m00(), b.m01(), b.m10(), b.m11(), b.tx(), b.ty(), into);
	}
	
	public static <T extends Transform> T multiply(Transform2D a, float m00, float m01, float m10, float m11, float tx, float ty, T into) {
		return Transform2D.multiply(a.m00(), a.m01(), a.m10(), a.m11(), a.tx(), a.ty(), m00, m01, m10, m11, tx, ty, into);
	}

	public static <T extends Transform> T multiply(float m00, float m01, float m10, float m11, float tx, float ty, Transform2D b, T into) {
		return Transform2D.multiply(m00, m01, m10, m11, tx, ty, b.m00(), b.m01(), b.m10(), b.m11(), b.tx(), b.ty(), into);
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends Transform> T multiply(float am00, float am01, float am10, float am11, float atx, float aty,
			float bm00, float bm01, float bm10, float bm11, float btx, float bty, T into) {
		// Product A*B, in which B acts on points first: A translate(5,0) with B scale 2 maps (1,0)
		// to (7,0). All factors are parameters read before setTransform, so into may be a or b.
		into.setTransform(
				am10 * bm01 + am00 * bm00, am11 * bm01 + am01 * bm00, am10 * bm11 + am00 * bm10, 
				am11 * bm11 + am01 * bm10, am00 * btx + am10 * bty + atx, am01 * btx + am11 * bty + aty);
		return into;
	}
	
	protected static float normalizeScale(float scale) {
		return (scale == 0) ? ZERO_SCALE : scale;
	}
	
	public boolean equalsStrict(Transform2D ot) {
		// Exact float comparison, so values that differ only by rounding are unequal; +0 and -0
		// compare equal.
		return (this == ot) ||
				(tx() == ot.tx() && ty() == ot.ty() && m00() == ot.m00() && m01() == ot.m01() && m10() == ot.m10() && m11() == ot.m11());
	}

	@Override
	public boolean equals(Object o) {
		// Requires the exact same class, so an Observable never equals a plain Transform2D with
		// the same cells.
		return (this == o) ? true :
			((o == null || getClass() != o.getClass()) ? false : equalsStrict((Transform2D)o));
	}

	@Override
	public int hashCode() {
		int result;
		// -0.0f != +0.0f is false, so both zeros hash to 0, consistent with equalsStrict treating
		// them as equal.
		result = (m00() != +0.0f ? Float.floatToIntBits( m00() ) : 0);
		result = 31 * result + (m01() != +0.0f ? Float.floatToIntBits( m01() ) : 0);
		result = 31 * result + (m10() != +0.0f ? Float.floatToIntBits( m10() ) : 0);
		result = 31 * result + (m11() != +0.0f ? Float.floatToIntBits( m11() ) : 0);
		result = 31 * result + (tx() != +0.0f ? Float.floatToIntBits( tx() ) : 0);
		result = 31 * result + (ty() != +0.0f ? Float.floatToIntBits( ty() ) : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Transform2D ["
		 + MathUtil.toString(m00()) + " " + MathUtil.toString(m01()) + " "
		 + MathUtil.toString(m10()) + " " + MathUtil.toString(m11()) + " "
		 + MathUtil.toString(tx()) + " " + MathUtil.toString(ty()) + "]";		 
	}
	
	@SuppressWarnings("nls")
	public static class Observable extends Transform2D implements com.bralevo.utils.binding.Observable {

		/** Bit marking a change of the translation. */
		public static final int OP_TRANSLATE = 1;

		/** Bit marking a change of the scale. */
		public static final int OP_SCALE = 2;

		/** Bit marking a change of the shear. */
		public static final int OP_SHEAR = 4;

		/**
		 * Listener holder returned by PropertyHelper; it is reassigned on each add and remove
		 * because the call may return a different helper.
		 */
		private PropertyHelper helper;

		@Override
		public void addListener(InvalidationListener listener) {
			helper = PropertyHelper.addListener(helper, listener);
		}

		@Override
		public void removeListener(InvalidationListener listener) {
			helper = PropertyHelper.removeListener(helper, listener);
		}

		/**
		 * Parameters are the cells before the change. A rotation alters all four matrix cells,
		 * giving op = OP_SCALE | OP_SHEAR = 6; rewriting identical values gives 0 and notifies
		 * nobody.
		 */
		protected void invalidate(float xm00, float xm01, float xm10, float xm11, float xtx, float xty) {
			int op = 0;

			// Calculate which of the three logical components (translation used as a single component) may have changed
			// and only notify if one or more have actual changes (the matrix cells may have been set, but to the same
			// value).
			if (xtx != tx() || xty != ty()) {
				op |= OP_TRANSLATE;
			}
			if (xm00 != m00() || xm11 != m11()) {
				op |= OP_SCALE;
			}
			if (xm01 != m01() || xm10 != m10()) {
				op |= OP_SHEAR;
			}

			if (op != 0) {
				// The subclass hook runs before listeners are told.
				invalidate(op);
				PropertyHelper.invalidate(helper, this);
			}
		}
		
		/**
		 * Empty hook that receives the OP_ bit mask, so subclasses can react per component.
		 */
		protected void invalidate(int operation) {
		}
		
		@Override
		public Transform2D setTranslation(float tx, float ty) {
			// Only the translation can change, so the current matrix cells are passed as the old
			// ones.
			float xtx = tx(), xty = ty();
			super.setTranslation(tx, ty);
			invalidate(m00(), m01(), m10(), m11(), xtx, xty);
			return this;
		}
		
		@Override
		public Transform2D setTransform(float m00, float m01, float m10, float m11, float tx, float ty) {
			// Old cells are captured before super overwrites them.
			float xm00 = m00(), xm01 = m01(), xm10 = m10(), xm11 = m11();
			float xtx = tx(), xty = ty();
			super.setTransform(m00, m01, m10, m11, tx, ty);
			invalidate(xm00, xm01, xm10, xm11, xtx, xty);
			return this;
		}
	}
}
