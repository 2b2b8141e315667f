/*
 * Builds running animations from configured tweens. setup reads the shared settings (duration,
 * delay, interpolator, target and pivot), and the One and Two subclasses also read their value
 * ranges; the configured object then serves only as a prototype. createAnimation takes a copy
 * through copy(), which subclasses implement with setProto, binds the copy to the widget or to a
 * target descendant, and calls build. One, Two and Instant build, respectively, an animation of
 * one value, an animation of an x/y pair, or a single action. Ranges are turned into pixels only
 * when the animation initialises, and a positive delay puts a Delay step before the built
 * animation.
 */
package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.Interpolator;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitPoint;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.project.Animations;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.Configurable;

/**
 * A configured tween: a prototype built from an animation config that makes a running
 * {@link Animation} for a widget through {@link #createAnimation(Widget)}. Each created animation
 * works on its own copy of the tween, so one prototype serves many widgets at once.
 * <p>
 * Values carry units: pixels are used as they are, percents are shares of the tween's
 * multiplier (for example the widget's size for translation, 1 for opacity).
 */
public abstract class TweenAnimation implements Configurable<JMObject<JMNode>>, Animation.Factory<Widget> {

    public interface CFG {
        String TYPE = "type";
        String DURATION = "duration";
        String DELAY = "delay";
        String INTERPOLATOR = "interpolator";
        String TARGET = "target";
    }

    public interface CFG_XFORM {
        String PIVOT = "pivot";
    }

    /**
     * These defaults survive setup when a key is missing, because each getter is passed the
     * current value as its fallback; a config without a duration therefore keeps 0, which builds
     * an animation of zero duration.
     */
    protected int duration = 0;
    protected int delay = 0;
    protected Interpolator interpolator = Interpolator.LINEAR;
    protected String target;
    protected UnitPoint pivot;
    /**
     * The raw config from the last setup; getConfig exposes it and setProto passes it on to
     * copies.
     */
    private JMObject<JMNode> config;

    /**
     * Set only on copies made by createAnimation and null on the prototype. transform() needs it,
     * while pivotX and pivotY give 0 without it.
     */
    private Widget widget;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        config = cfg;
        duration = cfg.getInt(CFG.DURATION, duration);
        delay = cfg.getInt(CFG.DELAY, delay);
        // The interpolator is replaced only when the key is present, so a later setup without the
        // key keeps the earlier one.
        if (cfg.contains(CFG.INTERPOLATOR)) {
            interpolator = Animations.getInterpolator(cfg.get(CFG.INTERPOLATOR));
        }
        target = cfg.getString(CFG.TARGET, target);
        if (cfg.contains(CFG_XFORM.PIVOT)) {
            // The pivot keeps its units until pivotX and pivotY resolve it against the widget's
            // width and height; a percent pivot therefore follows the widget's size at that time.
            pivot = new UnitPoint(cfg.getString(CFG_XFORM.PIVOT));
        }
    }

    public JMObject<JMNode> getConfig() {
        // Never returns null: before any setup it returns a new empty object on each call, so
        // nothing written to that object is kept.
        return config != null ? config : new JMBasicObject<JMNode>();
    }

    /**
     * A new tween of the same kind with this tween's settings.
     */
    public abstract TweenAnimation copy();

    /**
     * Copies by reference, so the pivot and the config are shared with the prototype and its other
     * copies.
     */
    protected TweenAnimation setProto(TweenAnimation proto) {
        duration = proto.duration;
        delay = proto.delay;
        interpolator = proto.interpolator;
        target = proto.target;
        pivot = proto.pivot;
        config = proto.config;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public TweenAnimation setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public TweenAnimation setInterpolator(Interpolator interpolator) {
        // Null becomes LINEAR, so build always has an interpolator to pass on.
        this.interpolator = interpolator == null ? Interpolator.LINEAR : interpolator;
        return this;
    }

    /**
     * The widget the animation made from this copy works on.
     */
    public Widget getWidget() {
        return widget;
    }

    protected Transform2D transform() {
        return widget.transform();
    }

    protected float pivotX() {
        return pivot == null || widget == null ? 0 : pivot.x(widget.width());
    }

    protected float pivotY() {
        return pivot == null || widget == null ? 0 : pivot.y(widget.height());
    }

    /**
     * Makes an animation of this tween for the widget, led by the configured delay. With a
     * "target" id, the tween works on that descendant of the widget instead.
     */
    public Animation createAnimation(Widget widget) {
        // Each call works on a fresh copy, so several widgets can run the same prototype at once
        // without sharing a widget or a resolved range.
        TweenAnimation copy = copy();
        Widget w = widget;
        // A target is looked up only under a ParentWidget; an unknown id, or a widget that is not
        // a parent, leaves the tween on the widget it was given.
        if (target != null && widget instanceof ParentWidget) {
            Widget t = ((ParentWidget) widget).lookup(target);
            if (t != null) {
                w = t;
            }
        }
        copy.widget = w;
        Animation anim = copy.build();
        // The delay is wrapped around the built animation rather than handled by build. For
        // example, delay 200 with duration 300 gives a sequence of a 200 wait and then the 300
        // tween.
        if (delay > 0) {
            return new Animation.Sequence(new Animation.Delay(delay), anim);
        }
        return anim;
    }

    @Override
    public Animation create(Widget widget) {
        return createAnimation(widget);
    }

    /**
     * Builds the animation of this copy; getWidget() is set.
     */
    protected abstract Animation build();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{duration=" + duration + (delay > 0 ? ", delay=" + delay : "") + "}";
    }

    /**
     * Pixel value of a unit value: percents are shares of the multiplier.
     */
    protected static float toPx(UnitValue value, float multiplier) {
        // A null value, or one marked null, counts as 0. Otherwise the value's own toPx applies,
        // so a percent is taken as a share of the multiplier.
        return value == null || value.isNull() ? 0 : value.toPx(multiplier);
    }

    /**
     * A tween of one value, from "from" to "to" or through the "values" list.
     */
    public abstract static class One extends TweenAnimation {

        public interface CFG extends TweenAnimation.CFG {
            String FROM = "from";
            String TO = "to";
            String VALUES = "values";
            String VALUES_INTERPOLATOR = "values.interpolator";
        }

        /**
         * A null end stands for the widget's current value at start, which onInit fills in.
         */
        protected UnitValue from;
        protected UnitValue to;
        protected float[] values;
        protected Interpolator valuesInterpolator = Interpolator.LINEAR;
        /**
         * The range the animation actually runs, resolved in onInit: pixels from from and to, or 0
         * to 1 when a values list is set.
         */
        protected float _from, _to;

        @Override
        public void setup(JMObject<JMNode> cfg) {
            super.setup(cfg);
            if (cfg.contains(CFG.FROM)) {
                from = UnitValue.parse(cfg.getString(CFG.FROM));
            }
            if (cfg.contains(CFG.TO)) {
                to = UnitValue.parse(cfg.getString(CFG.TO));
            }
            if (cfg.contains(CFG.VALUES)) {
                values = JMM.floatArray(cfg.get(CFG.VALUES));
            }
            if (cfg.contains(CFG.VALUES_INTERPOLATOR)) {
                valuesInterpolator = Animations.getInterpolator(cfg.get(CFG.VALUES_INTERPOLATOR));
            }
        }

        protected One setProto(One proto) {
            super.setProto(proto);
            from = proto.from;
            to = proto.to;
            values = proto.values;
            valuesInterpolator = proto.valuesInterpolator;
            return this;
        }

        @Override
        protected TweenAnimation setProto(TweenAnimation proto) {
            // Sends a One prototype to the typed overload so that its value fields are copied too;
            // any other prototype gets only the shared settings.
            return proto instanceof One ? setProto((One) proto) : super.setProto(proto);
        }

        public One setFrom(UnitValue from) {
            this.from = from;
            return this;
        }

        public One setTo(UnitValue to) {
            this.to = to;
            return this;
        }

        public UnitValue getFrom() {
            return from;
        }

        public UnitValue getTo() {
            return to;
        }

        /**
         * The unit of the configured values, PX when none is given.
         */
        protected Unit configUnit() {
            // The unit of to wins over that of from, and a value without a unit leads on to the
            // next check.
            if (to != null && to.getUnit() != null) {
                return to.getUnit();
            }
            if (from != null && from.getUnit() != null) {
                return from.getUnit();
            }
            return Unit.PX;
        }

        /**
         * What 100% stands for.
         */
        protected abstract float multiplier();

        /**
         * The widget's current value, used for a missing end of the range.
         */
        protected abstract UnitValue getDefaultValue();

        protected abstract void onApply(float value);

        /**
         * Resolves the range when the animation starts, so a missing end takes the widget's value
         * at that time.
         */
        protected void onInit(Animation.One animation, float time) {
            float m = multiplier();
            // Missing ends are written into this copy's fields, so the widget's value is read
            // once, at start, and then stays fixed for the run.
            if (to == null) {
                to = getDefaultValue();
            }
            if (from == null) {
                from = getDefaultValue();
            }
            // With a values list the animation runs from 0 to 1, and set maps that progress
            // through interpolateValues; from and to still get filled in but do not shape the
            // range.
            if (values != null) {
                _from = 0;
                _to = 1;
            } else {
                _from = toPx(from, m);
                _to = toPx(to, m);
            }
            animation.from(_from).to(_to);
        }

        /**
         * Value at progress t (0..1) of a list of values, blending neighbours linearly.
         */
        protected float interpolateValues(float[] values, float t) {
            // An empty list gives 0 and a single value gives that value throughout.
            if (values.length == 0) {
                return 0;
            }
            if (values.length == 1) {
                return values[0];
            }
            // For a list of 3 values and t 0.75, po is 1.5, index is 1 and f is 0.5, blending
            // values[1] toward values[2] at half. At t 1, po is 2 and index is clamped to 1 with f
            // 1, so the last pair ends at its end instead of reading past the array.
            float po = (values.length - 1) * t;
            int index = Math.min((int) po, values.length - 2);
            float f = po - index;
            // apply gets the start value, the change to the next value, and the fraction f out of
            // 1.
            return valuesInterpolator.apply(values[index], values[index + 1] - values[index], f, 1f);
        }

        @Override
        protected Animation build() {
            final One me = this;
            Animation.One anim = new Animation.One(new Animation.Value() {
                @Override
                public void init(Animation animation, float time) {
                    // Runs as the animation starts, which is why missing ends take the widget's
                    // value at that moment and not at build time.
                    me.onInit((Animation.One) animation, time);
                }

                @Override
                public void set(float value) {
                    // Without a values list, the animated value goes straight to onApply.
                    me.onApply(values != null ? interpolateValues(values, value) : value);
                }
            });
            // The main interpolator shapes the progress over time, while valuesInterpolator only
            // blends between neighbouring list entries.
            anim.in(duration).using(interpolator);
            return anim;
        }
    }

    /**
     * A tween of a pair of values (x and y), configured as "from.x", "from.y", "to.x", "to.y" or
     * "from"/"to" texts of two values.
     */
    public abstract static class Two extends TweenAnimation {

        public interface CFG extends TweenAnimation.CFG {
            String FROM = "from";
            String TO = "to";
            String FROM_X = "from.x";
            String FROM_Y = "from.y";
            String TO_X = "to.x";
            String TO_Y = "to.y";
        }

        protected UnitValue fromX, fromY, toX, toY;

        @Override
        public void setup(JMObject<JMNode> cfg) {
            super.setup(cfg);
            // The combined from and to texts are read first, so any per-axis key set in the same
            // config overrides that axis.
            if (cfg.contains(CFG.FROM)) {
                UnitPoint p = new UnitPoint(cfg.getString(CFG.FROM));
                fromX = p.getX();
                fromY = p.getY();
            }
            if (cfg.contains(CFG.TO)) {
                UnitPoint p = new UnitPoint(cfg.getString(CFG.TO));
                toX = p.getX();
                toY = p.getY();
            }
            if (cfg.contains(CFG.FROM_X)) fromX = UnitValue.parse(cfg.getString(CFG.FROM_X));
            if (cfg.contains(CFG.FROM_Y)) fromY = UnitValue.parse(cfg.getString(CFG.FROM_Y));
            if (cfg.contains(CFG.TO_X)) toX = UnitValue.parse(cfg.getString(CFG.TO_X));
            if (cfg.contains(CFG.TO_Y)) toY = UnitValue.parse(cfg.getString(CFG.TO_Y));
        }

        protected Two setProto(Two proto) {
            super.setProto(proto);
            fromX = proto.fromX;
            fromY = proto.fromY;
            toX = proto.toX;
            toY = proto.toY;
            return this;
        }

        @Override
        protected TweenAnimation setProto(TweenAnimation proto) {
            return proto instanceof Two ? setProto((Two) proto) : super.setProto(proto);
        }

        public Two setFromX(UnitValue v) {
            fromX = v;
            return this;
        }

        public Two setFromY(UnitValue v) {
            fromY = v;
            return this;
        }

        public Two setToX(UnitValue v) {
            toX = v;
            return this;
        }

        public Two setToY(UnitValue v) {
            toY = v;
            return this;
        }

        public Two setFrom(UnitValue x, UnitValue y) {
            fromX = x;
            fromY = y;
            return this;
        }

        public Two setTo(UnitValue x, UnitValue y) {
            toX = x;
            toY = y;
            return this;
        }

        protected abstract UnitValue getDefaultX();

        protected abstract UnitValue getDefaultY();

        /**
         * What 100% of x stands for; the widget's width by default.
         */
        protected float multiplierX() {
            // Without a widget, percents count against 1; on a copy made by createAnimation the
            // widget's width is used.
            return getWidget() == null ? 1 : getWidget().width();
        }

        protected float multiplierY() {
            return getWidget() == null ? 1 : getWidget().height();
        }

        protected abstract void onApply(IPoint2D value);

        protected void onInit(Animation.Two animation, float time) {
            // Each missing end takes its axis default, read anew at start. Unlike One, the
            // resolved defaults are not stored, so the fields stay null.
            float mx = multiplierX(), my = multiplierY();
            float fx = toPx(fromX != null ? fromX : getDefaultX(), mx);
            float fy = toPx(fromY != null ? fromY : getDefaultY(), my);
            float tx = toPx(toX != null ? toX : getDefaultX(), mx);
            float ty = toPx(toY != null ? toY : getDefaultY(), my);
            animation.from(fx, fy).to(tx, ty);
        }

        @Override
        protected Animation build() {
            final Two me = this;
            Animation.Two anim = new Animation.Two(new Animation.ValueXY() {
                @Override
                public void init(Animation animation, float time) {
                    me.onInit((Animation.Two) animation, time);
                }

                @Override
                public void set(IPoint2D value) {
                    me.onApply(value);
                }
            });
            // The delay is not applied here; createAnimation wraps it around this animation.
            anim.in(duration).using(interpolator);
            return anim;
        }
    }

    /**
     * A tween without values that only takes its duration, running an action at its end.
     */
    public abstract static class Instant extends TweenAnimation {

        protected abstract void onApply(Widget widget);

        @Override
        protected Animation build() {
            // The widget is captured when the animation is built, so the action applies to this
            // copy's widget.
            final Widget w = getWidget();
            final Animation.Action action = new Animation.Action(new Runnable() {
                @Override
                public void run() {
                    onApply(w);
                }
            });
            // The duration serves as a wait before the action, and 0 runs the action at once. With
            // a delay from createAnimation as well, delay 100 and duration 200 run the action
            // after 300.
            if (duration > 0) {
                return new Animation.Sequence(new Animation.Delay(duration), action);
            }
            return action;
        }
    }

    /**
     * Shorthand that makes a new Point2D, for subclasses in this package.
     */
    static IPoint2D point(float x, float y) {
        return new Point2D(x, y);
    }
}
