package com.bralevo.ngm.uicore.animation;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Coord;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.graphic.shapes.Path;
import com.bralevo.ngm.uicore.graphic.shapes.Rectangle;
import com.bralevo.ngm.uicore.graphic.shapes.Shape;
import com.bralevo.ngm.uicore.graphic.svg.SVG;
import com.bralevo.ngm.uicore.project.Animations;
import com.bralevo.ngm.uicore.utils.PointUtils;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.Dynamic;

/**
 * Interpolation function takes start, range and elapsed time parameters
 * <p/>
 * value = start + range * interpolate(elapsed / all);
 * <p/>
 * Interpolation function can be played reverse if {@link #setReverse(boolean) reverse} property is set.
 * In this case final value will be = {@code start + range * interpolateBackward(elapsed / all)}
 * <p/>
 * Just extend this class and override {@link #interpolateForward(float) interpolateForward} method
 * to add a unique motion interpolation.
 * There is another method which can be override - {@link #interpolateBackward(float) interpolateBackward}
 * Its default implementation uses {@code 1 - interpolateForward(1 - t)) }.
 * It is used to calculate value in reverse mode. Just override it if additional calculations needed.
 */
@Dynamic(Dynamic.Type.INHERITORS)
public abstract class Interpolator implements Configurable<JMObject<JMNode>>, Cloneable {

    //<editor-fold defaultstate="collapsed" desc="static">

    public static Interpolator NOOP = new Interpolator() {
        @Override
        public float interpolateForward(float t) {
            return 0;
        }
    };
    public static Interpolator LINEAR = new Interpolator() {
        @Override
        public float interpolateForward(float t) {
            return t;
        }
    };
    public static Interpolator EASE_IN = new Accelerate();
    public static Interpolator EASE_OUT = new Accelerate().setReverse(true);
    public static Interpolator EASE_INOUT = new AccelerateBoth();

    public static Interpolator ANTICIPATE_IN = new Anticipate();
    public static Interpolator ANTICIPATE_OUT = new Anticipate().setReverse(true);
    public static Interpolator ANTICIPATE_INOUT = new AnticipateBoth();

    /**
     * ELASTIC_IN and BOUNCE_IN are the reversed forms because Elastic and Bounce are written as
     * ease-out curves. The *_INOUT constants reuse these same instances, so mutating them changes
     * both.
     */
    public static Interpolator ELASTIC_IN = new Elastic().setReverse(true);
    public static Interpolator ELASTIC_OUT = new Elastic();
    public static Interpolator ELASTIC_INOUT = new InOut(ELASTIC_IN, ELASTIC_OUT);

    public static Interpolator BOUNCE_IN = new Bounce().setReverse(true);
    public static Interpolator BOUNCE_OUT = new Bounce();
    public static Interpolator BOUNCE_INOUT = new InOut(BOUNCE_IN, BOUNCE_OUT);

    public static Interpolator CYCLE_1 = new Cycle(1f);
    public static Interpolator CYCLE_2 = new Cycle(2f);
    public static Interpolator CYCLE_3 = new Cycle(3f);
    public static Interpolator CYCLE_4 = new Cycle(4f);
    public static Interpolator CYCLE_5 = new Cycle(5f);
    public static Interpolator CYCLE_6 = new Cycle(6f);
    public static Interpolator CYCLE_7 = new Cycle(7f);
    public static Interpolator CYCLE_8 = new Cycle(8f);
    public static Interpolator CYCLE_9 = new Cycle(9f);
    public static Interpolator CYCLE_10 = new Cycle(10f);

    //</editor-fold>

    // flag of back interpolation mode
    private boolean reverse;


    /**
     * {@inheritDoc}
     */
    @Override
    public void setup(JMObject<JMNode> config) {
        if (config.contains("reverse")) {
            setReverse(config.getBoolean("reverse"));
        }
    }

    /**
     * A copy of this interpolator with its settings, to be set up apart from it.
     *
     * @return the copy
     */
    public Interpolator copy() {
        try {
            return (Interpolator) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Set motion direction
     *
     * @param reverse flag: reverse the motion-curve flow
     * @return self
     */
    public Interpolator setReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    /**
     * Return the motion direction
     *
     * @return reverse the motion-curve flow
     */
    public boolean isReverse() {
        return reverse;
    }

    /**
     * Apply interpolation to the start and range parameters
     *
     * @param start   start value
     * @param range   interpolated value
     * @param elapsed elapsed interpolating time
     * @param allTime total interpolating time
     * @return calculated value
     */
    public float apply(float start, float range, float elapsed, float allTime) {

        // A zero duration jumps straight to the end value, avoiding a 0/0 NaN. Elapsed time is not
        // clamped, so t outside 0..1 is passed through.
        if (allTime == 0) {
            return start + range;
        }

        float t = elapsed / allTime;
        return start + range * interpolate(t);

    }

    /**
     * Interpolated function. Magnitude 0..1
     *
     * @param t value to interpolate
     * @return interpolated value
     */
    public float interpolate(float t) {
        return isReverse() ? interpolateBackward(t) : interpolateForward(t);
    }

    /**
     * Implementation of forward interpolation method
     *
     * @param t interpolated time
     * @return interpolated value
     */
    public abstract float interpolateForward(float t);

    /**
     * Implementation of backward interpolation method
     *
     * @param t interpolating time
     * @return interpolated value
     */
    public float interpolateBackward(float t) {
        // Backward mode mirrors the forward curve through (0.5, 0.5), so an ease-in becomes an
        // ease-out while still mapping 0 to 0 and 1 to 1.
        return 1f - interpolateForward(1f - t);
    }


    //<editor-fold defaultstate="collapsed" desc="interpolator - sets">

    /**
     * Uses several interpolators distributed in interval space
     */
    public static class Set extends Interpolator {

        private Interpolator[] interpolators;
        private float[] intervals;
        private float intervalsSum;


        public Set() {
        }


        public Set(JMArray<JMNode> cfg) {
            setup(cfg);
        }

        protected void setup(JMArray<JMNode> cfg) {
            interpolators = new Interpolator[cfg.size()];
            intervals = new float[cfg.size()];
            for (int i = 0; i < cfg.size(); i++) {
                JMObject object = (JMObject) cfg.get(i);
                interpolators[i] = Animations.getInterpolator(object.get("interpolator"));
                float interval = object.getFloat("interval", 0f);
                intervals[i] = interval;
                intervalsSum += interval;
            }
        }

        /**
         * Returns delimited interpolators by continues intervals
         *
         * @return delimited interpolators
         */
        public Interpolator[] getInterpolators() {
            return interpolators;
        }

        /**
         * Sets delimited interpolators by continues intervals
         *
         * @param interpolators delimited interpolators
         */
        public void setInterpolators(Interpolator... interpolators) {
            this.interpolators = interpolators;
        }

        /**
         * Returns the delimiters for interpolator distribution
         *
         * @return current delimiters
         */
        public float[] getIntervals() {
            return intervals;
        }

        /**
         * Sets the delimiters for interpolator distribution
         *
         * @param intervals delimiters
         */
        public void setIntervals(float... intervals) {
            this.intervals = intervals;
            intervalsSum = 0;
            for (int i = 0; i < intervals.length; i++) {
                intervalsSum += intervals[i];
            }
        }

        /**
         * Interpolates time by delimited interpolators
         *
         * @param t interpolating time
         * @return interpolated value
         */
        @Override
        public float interpolateForward(float t) {

            // The time t is placed on the summed intervals to pick the segment whose cumulative
            // end reaches it. The chosen interpolator still receives the global t, not a time
            // local to its segment. setIntervals recomputes the sum; setup adds to it without
            // resetting.
            float location = t * intervalsSum, temp = 0;

            for (int i = 0; i < intervals.length; i++) {
                temp += intervals[i];
                if (temp >= location) return interpolators[i].interpolateForward(t);
            }

            // This is reached only when location exceeds the total of all intervals, e.g. with t
            // above 1.
            return 0;

        }

    }

    public static class Trace extends Interpolator {

        // to make a fake point
        private static final Shape NOOP = new Path().moveTo(0, 0).lineTo(0, 0);

        static {
            // The fallback shape is measured once at the default step, so its original distance is
            // ready for the initial length.
            NOOP.measure(0.05f);
        }

        private Rectangle bounds;
        private boolean hasBounds;
        private Point2D tmp = new Point2D();
        private float step = 0.05f;
        private Coord axis = Coord.Y;
        private Shape shape = NOOP;
        private Shape fshape = NOOP;
        private float length = NOOP.getOriginalDistance();

        public Trace() {
        }

        public Trace(Shape shape) {
            this.setShape(shape);
        }

        @Override
        public void setup(JMObject<JMNode> config) {
            super.setup(config);

            if (config.contains("step")) {
                setStep(config.getFloat("step", 0.05f));
            }

            if (config.contains("axis")) {
                setAxis(Coord.parse(config.getString("axis"), Coord.Y));
            }

            if (config.contains("shape")) {

                String sShape = config.getString("shape");
                Shape s = SVG.parseShape(sShape);

                if (s == null) {
                    Logger.warn("Can't parse shape: " + sShape);
                } else {
                    setShape(s);
                }

            }

            if (config.contains("bounds")) {
                String sb = config.getString("bounds");
                if (sb != null)
                    setBounds(SVG.parseRect(sb));
            }

        }

        protected void invalidate() {
            Shape boundedShape;
            if (hasBounds()) {
                boundedShape = getBoundedShape();
            } else {
                boundedShape = getShape();
            }
            // The bounded copy is measured when bounds are set, otherwise the raw shape. Length
            // must come from the same shape that interpolateForward samples.
            boundedShape.measure(step);
            length = boundedShape.getOriginalDistance();
        }

        public void setShape(Shape s) {
            if (this.shape != s) {
                this.shape = s;
                // The fitted copy is cleared here so getBoundedShape rebuilds it from the new
                // shape.
                this.fshape = null;
                invalidate();
            }
        }

        public Shape getShape() {
            return shape;
        }

        public Shape getBoundedShape() {
            if (!hasBounds()) {
                return null;
            } else if (fshape == null) {
                // The bounded copy is built lazily and cached until the shape or the bounds
                // change.
                fshape = getShape().copy().fitToBounds(getBounds());
            }
            return fshape;
        }

        public float getStep() {
            return step;
        }

        public void setStep(float traceStep) {
            if (step != traceStep) {
                this.step = traceStep;
                invalidate();
            }
        }

        public Coord getAxis() {
            return axis;
        }

        public void setAxis(Coord traceAxis) {
            this.axis = traceAxis;
        }

        public boolean hasBounds() {
            return hasBounds;
        }

        public Rectangle getBounds() {
            return bounds;
        }

        public void setBounds(Rectangle bounds) {
            this.bounds = bounds;
            this.hasBounds = bounds != null;
            this.fshape = null;
            invalidate();
        }

        public final void setBounds(final float x, final float y, final float w, final float h) {
            setBounds(new Rectangle(x, y, w, h));
        }

        @Override
        public float interpolateForward(float t) {
            Shape target = hasBounds() ? getBoundedShape() : getShape();
            // t is scaled to a distance along the path, and the chosen axis coordinate of that
            // point becomes the value. Results are therefore in shape units, not 0..1. tmp is
            // reused across calls.
            target.getPoint(length * t, tmp);
            return PointUtils.getCoord(tmp, axis);
        }
    }

    //</editor-fold>


    //<editor-fold defaultstate="collapsed" desc="common">

    /**
     * Cycles
     */
    public static class Cycle extends Interpolator {

        private float cycles = 1f;

        public Cycle() {
        }

        public Cycle(float cycles) {
            setCycles(cycles);
        }

        @Override
        public void setup(JMObject<JMNode> config) {
            super.setup(config);
            if (config.contains("cycles")) {
                setCycles(config.getFloat("cycles", 1f));
            }
        }

        public float getCycles() {
            return cycles;
        }

        public void setCycles(float cycles) {
            this.cycles = cycles;
        }

        @Override
        public float interpolateForward(float t) {
            return 0.5f - MathUtils.cos(6.2831855f * getCycles() * t) / 2f;
        }
    }

    /**
     * Spring or Elasticity
     */
    public static class Elastic extends Interpolator {

        private float amplitude;
        private float period;
        private float s;

        public Elastic() {
            this(1f);
        }

        public Elastic(float amplitude) {
            this(amplitude, 0.3f);
        }

        public Elastic(float amplitude, float period) {

            // The amplitude is clamped to at least 1 so that 1 / amplitude stays within the domain
            // of asin. The shift below is computed from the clamped value.
            this.amplitude = amplitude < 1f ? 1f : amplitude;
            this.period = period;

            // The phase shift s keeps the first oscillation aligned with the curve. With amplitude
            // 1 it is a quarter period, e.g. 0.075 for period 0.3; a larger amplitude uses period
            // / 2π * asin(1 / amplitude) instead.
            this.s = this.amplitude == 1f ? period / 4f : period / 6.2831855f * MathUtils.asin(1f / this.amplitude);

        }

        @Override
        public float interpolateForward(float t) {

            // The ends are returned exactly, so the curve lands on 0 and 1 without the small
            // residue of the decaying sine.
            if (t == 0f) return 0;

            float dtt = t / 1f;

            if (dtt == 1f) return 1;

            // The 2^(-10t) envelope damps the sine, so the value overshoots 1 early and settles
            // toward 1 as t approaches 1.
            return amplitude * MathUtils.pow(2f, -10f * dtt)
                    * MathUtils.sin((1f * dtt - s) * 6.2831855f / period) + 1f;

        }
    }

    /**
     * Sudden bounce
     */
    public static class Bounce extends Interpolator {

        private float k1 = 2.75f;
        private float k2 = 7.5625f;

        public float getK1() {
            return k1;
        }

        public void setK1(float k1) {
            this.k1 = k1;
        }

        public float getK2() {
            return k2;
        }

        public void setK2(float k2) {
            this.k2 = k2;
        }

        @Override
        public float interpolateForward(float t) {

            float dtt = t;

            // The piecewise parabolas are split at 1/k1, 2/k1 and 2.5/k1; with k1 2.75 these are
            // about 0.364, 0.727 and 0.909. Each later bounce is shallower, topping out at 0.75,
            // 0.9375 and then 0.984375. The defaults k2 = k1² = 7.5625 make the first arc reach
            // exactly 1 at t = 1/k1. Changing only one of k1 or k2 breaks that match and the
            // continuity between pieces.
            if (t < (1f / k1)) {
                return k2 * dtt * dtt;
            }

            if (t < (2f / k1)) {
                dtt = t - 1.5f / k1;
                return k2 * dtt * dtt + .75f;
            }

            if (t < (2.5f / k1)) {
                dtt = t - 2.25f / k1;
                return k2 * dtt * dtt + 0.9375f;
            }

            dtt = t - 2.625f / k1;
            return k2 * dtt * dtt + 0.984375f;

        }
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="wrappers">

    /**
     * Wrapper for two interpolator functions; forth and back
     */
    public static class InOut extends Interpolator {

        private Interpolator iIN;
        private Interpolator iOUT;
        private float center = 0.5f;

        public InOut() {
        }

        public InOut(Interpolator iIN, Interpolator iOUT) {
            this.iIN = iIN;
            this.iOUT = iOUT;
        }

        public InOut(Interpolator iIN, Interpolator iOUT, float center) {
            this(iIN, iOUT);
            this.center = center;
        }

        @Override
        public void setup(JMObject<JMNode> cfg) {
            super.setup(cfg);

            if (cfg.contains("center")) {
                setCenter(cfg.getFloat("center", 0.5f));
            }

            if (cfg.contains("in")) {
                setInInterpolator(Animations.getInterpolator(cfg.get("in")));
            }

            if (cfg.contains("out")) {
                setOutInterpolator(Animations.getInterpolator(cfg.get("out")));
            }
        }

        public Interpolator getInInterpolator() {
            return iIN;
        }

        public void setInInterpolator(Interpolator iIN) {
            this.iIN = iIN;
        }

        public Interpolator getOutInterpolator() {
            return iOUT;
        }

        public void setOutInterpolator(Interpolator iOUT) {
            this.iOUT = iOUT;
        }

        public float getCenter() {
            return center;
        }

        public void setCenter(float center) {
            this.center = center;
        }

        @Override
        public float interpolateForward(float t) {
            // The first part of the range, up to center, is squeezed into the in-curve and the
            // rest into the out-curve. Each sub-curve gets its own local 0..1 time and is scaled
            // back into its slice. With center 0.5, t 0.75 maps to out-time 0.5, and the result is
            // out(0.5) * 0.5 + 0.5. Calling interpolate() means each sub-curve's own reverse flag
            // applies. A center of 0 or 1 divides by zero on one side.
            return t < center ?
                    iIN.interpolate(t / center) * center :
                    iOUT.interpolate((t - center) / (1f - center)) * (1f - center) + center;
        }
    }

    /**
     * Acceleration
     */
    public static class Accelerate extends Interpolator {

        public static final float DEFAULT_FACTOR = 1.5f;
        private float factor = DEFAULT_FACTOR;

        public Accelerate() {
        }

        public Accelerate(float factor) {
            setFactor(factor);
        }

        @Override
        public void setup(JMObject<JMNode> config) {
            super.setup(config);
            if (config.contains("factor")) {
                setFactor(config.getFloat("factor", DEFAULT_FACTOR));
            }
        }

        public float getFactor() {
            return factor;
        }

        public void setFactor(float factor) {
            this.factor = factor;
        }

        @Override
        public float interpolateForward(float t) {
            // Factors 1 and 1.5 take exact polynomial shortcuts; any other factor uses pow(t, 2c).
            float c = getFactor();
            return
                    c == 1 ? t * t :
                            c == 1.5f ? t * t * t :
                                    MathUtils.pow(t, 2 * c);
        }
    }

    /**
     * Acceleration from zero velocity both directions
     */
    public static class AccelerateBoth extends Accelerate {
        @Override
        public float interpolateForward(float t) {
            // Time is doubled so each half runs a full cubic. The first half rises to 0.5 at t
            // 0.5, and the second half mirrors it up to 1. The factor inherited from Accelerate is
            // ignored here.
            float hdtt = t * 2f;
            return hdtt < 1f ?
                    .5f * hdtt * hdtt * hdtt :
                    .5f * ((hdtt -= 2f) * hdtt * hdtt + 2f);
        }
    }

    /**
     * Back motion representing slingshot
     */
    public static class Anticipate extends Interpolator {

        public static final float DEFAULT_TENSION = 1.70158f;

        private float tension = DEFAULT_TENSION;

        public Anticipate() {
        }

        public Anticipate(float tension) {
            this.tension = tension;
        }

        @Override
        public void setup(JMObject<JMNode> config) {
            super.setup(config);
            if (config.contains("tension")) {
                setTension(config.getFloat("tension", DEFAULT_TENSION));
            }
        }

        public float getTension() {
            return tension;
        }

        public void setTension(float tension) {
            this.tension = tension;
        }

        @Override
        public float interpolateForward(float t) {
            float tens = getTension();
            // The curve dips below 0 before rising, e.g. with the default tension it reaches about
            // -0.1 near t 0.33. It ends at exactly 1 for any tension.
            return t * t * ((1f + tens) * t - tens);
        }
    }

    /**
     * Slingshot on both directions
     */
    public static class AnticipateBoth extends Anticipate {

        private float reverseTension = DEFAULT_TENSION;

        public AnticipateBoth() {
        }

        public AnticipateBoth(float tension, float reverseTension) {
            super(tension);
            this.reverseTension = reverseTension;
        }

        public AnticipateBoth(float tension) {
            this(tension, tension);
        }

        @Override
        public void setup(JMObject<JMNode> config) {
            super.setup(config);
            // The reverse tension is reset to the forward tension on every setup, so it only
            // differs when "tension.reverse" is given.
            setReverseTension(getTension());
            if (config.contains("tension.reverse")) {
                setReverseTension(config.getFloat("tension.reverse", DEFAULT_TENSION));
            }
        }

        public float getReverseTension() {
            return reverseTension;
        }

        public void setReverseTension(float reverseTension) {
            this.reverseTension = reverseTension;
        }

        @Override
        public float interpolateForward(float t) {
            float tens1 = getTension();
            float tens2 = getReverseTension();
            float t2, t2q;
            if (t < 0.5f) {
                t2 = t * 2f;
                t2q = t2 * t2;
                return (t2q * t2 * (tens1 + 1f) - t2q * tens1) / 2f;
            }

            // t2 runs from -1 to 0 across the second half, which mirrors the first-half slingshot
            // into an overshoot past 1 before settling there.
            t2 = t * 2f - 2f;
            t2q = t2 * t2;
            return 1f + (t2q * t2 * (tens2 + 1f) + t2q * tens2) / 2f;
        }
    }

    //</editor-fold>

}
