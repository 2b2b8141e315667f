package com.bralevo.ngm.uicore.animation;

import com.bralevo.ngm.uicore.animation.events.AnimationEvent;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for all animation types
 */

public abstract class Animation implements IAnimation {

    /**
     * Starts INACTIVE and only changes through setState, which the animator drives: ACTIVE when
     * the animation is picked up, INACTIVE when apply reports no time left, CANCELED when it is
     * dropped after cancel or clear.
     */
    private State state = State.INACTIVE;

    /** {@link #init(float)} sets {@link #_current} to this animation. */
    protected Animation _current, _next, _root = this;
    /**
     * Cleared by init and by Animator.add, so a canceled animation can be added and run again.
     */
    protected boolean _canceled;

    /**
     * Set by init to the time the animation began; subclasses measure elapsed time as time -
     * _start.
     */
    protected float _start;

    protected Handler<State> handler;

    AnimationHandler animHandler;

    protected Animation() {}

    /**
     * Fires the handler only on a real transition, so calling it twice with the same state
     * notifies once.
     */
    protected void setState(State state) {
        if (this.state != state) {
            this.state = state;
            if (handler != null)
                handler.handle(state);
        }
    }

    public State getState() {
        return state;
    }

    public Handler<State> getHandler() {
        // Reads and writes go through _root so the handler lives on the root of a chain.
        return _root.handler;
    }

    public void setHandler(Handler<State> handler) {
        _root.handler = handler;
    }

    public boolean isActive() {
        return state == State.ACTIVE;
    }

    /**
     * Returns the same mapping as State.getAEType, with null for any constant the switch does not
     * list.
     */
    AnimationEvent.Type state2AEType(State state) {
        AnimationEvent.Type type;
        switch (state) {
            case INACTIVE:
                type = AnimationEvent.Type.STOP;
                break;
            case ACTIVE:
                type = AnimationEvent.Type.START;
                break;
            case CANCELED:
                type = AnimationEvent.Type.CANCEL;
                break;
            default:
                type = null;
        }
        return type;
    }

    public AnimationHandler getAnimationHandler() {
        return animHandler;
    }

    /**
     * Wraps the AnimationHandler in a state Handler that turns each State into its event type
     * instance; passing null removes the state handler too.
     */
    @Override
    public void setAnimationHandler(AnimationHandler handler) {
        // Re-setting the same handler is a no-op, so it is not wrapped a second time.
        if (handler != animHandler) {
            animHandler = handler;

            if (animHandler != null) {
                setHandler(new Handler<State>() {
                    @Override
                    public void handle(Animation.State event) {
                        animHandler.handle(event.getAEType().getInstance());
                    }
                });
            }
            else {
                setHandler(null);
            }
        }
    }

    @Override
    public boolean isAnimating() {
        return isActive();
    }

    /**
     * Returns an {@link Animator} whose {@link Animator#add(Animation)} chains the added animation after this one.
     */
    public Animator then() {
        // The builder's next() reads this animation's current _next at add time, so the added
        // animation is spliced in between this one and whatever followed it.
        return new ChainBuilder() {
            @Override
            protected Animation next() {
                return _next;
            }
        };
    }

    /**
     * Initializes the animation to run. This is a shortcut for:
     *
     * <pre>
     * init(time + remain);
     * </pre>
     *
     * Sub-classes generally do not need to override this method.
     */
    protected void init(float time, float remain) {
        // Carries over leftover time: remain is zero or negative, so the follower starts as if it
        // began that many ms earlier. Example: time 1000, remain -16 gives a start of 984.
        init(time + remain);
    }

    /**
     * Initializes the animation to run. {@link #apply(float)} methods should not be run until this method has been called.
     *
     * @param time
     *            System time, in ms.
     */
    protected void init(float time) {
        // Resetting _current to this restarts the chain walk in apply(Animator, float) from the
        // head.
        _start = time;
        _current = this;
        _canceled = false;
    }

    /**
     * Applies this animation to the supplied animator. The default implementation applies the animation and its next animations until <code>remain > 0</code> or the animation is cancelled.
     *
     * @param time
     *            System time, in ms.
     * @return The remaining time left to animate in ms. A positive value means the animation is still ongoing; zero or less means it has completed.
     */
    protected float apply(Animator animator, float time) {
        // Returns 0 so the animator treats a canceled animation as finished and removes it.
        if (_canceled) return 0;

        // Zero or negative means _current finished; the overshoot is passed to the next animation
        // in the loop so timing does not drift frame by frame.
        float remain = _current.apply(time);
        // Apply the animation and as many next animations as possible,
        // breaking as soon as we've got some time remaining; also
        // terminate if the animation has been cancelled.
        while (remain <= 0) {
            if (_canceled) return 0;
            _current = _current.next();
            // End of chain: the non-positive remain tells the animator the whole chain is done.
            if (_current == null) return remain;
            _current.init(time, remain);
            remain = _current.apply(time);
        }
        return remain;
    }

    /** Cancels this animation the next time {@link #apply(Animator,float)} is called. */
    protected void cancel() {
        _canceled = true;
    }

    /** Returns the next animation to execute after this, or null if there are none. */
    protected Animation next() {
        return _next;
    }

    /**
     * Returns a handle used to cancel this animation.
     */
    public Handle handle() {
        return new Handle() {
            @Override
            public void cancel() {
                // Cancels the root rather than this, so a handle taken from any link stops the
                // whole chain.
                _root.cancel();
            }

            @Override
            public String toString() {
                return "handle:" + Animation.this;
            }
        };
    }

    public void start(Animator animator) {
        // Only queues the root; it is initialized on the animator's next paint.
        animator.add(_root);
    }

    @Override
    public void start() {
        start(Stage.animator());
    }

    @Override
    public void stop() {
        _root.cancel();
    }

    @Override
    public String toString() {
        String name = getClass().getName();
        // Keeps the simple class name; nested classes keep their Outer$Inner form because only the
        // last '.' is cut.
        name = name.substring(name.lastIndexOf(".") + 1);
        return name + ":" + hashCode() + " start:" + _start;
    }

    /** Applies this animation to the supplied time. */
    protected abstract float apply(float time);

    /** Used to cancel an animation. */
    public static interface Handle {
        /** Cancels the animation associated with this handle. */
        void cancel();
    }

    /**
     * One builder accepts a single add; a second throws so a then() cannot silently overwrite its
     * own link.
     */
    protected abstract class ChainBuilder extends Animator {
        protected boolean _added;

        protected abstract Animation next();

        @Override
        public <T extends Animation> T add(T anim) {
            if (_added) throw new IllegalStateException("Cannot add multiple animations off the same then()");
            _added = true;
            // The new animation inherits the old successor before becoming this one's _next, which
            // inserts it rather than truncating the chain.
            anim._next = next();
            _next = anim;
            return anim;
        }
    }

    /**
     * A group of {@link Animation}s run in parallel.
     */
    public abstract static class GroupWrapper extends Animation {
        /** The list of animations not yet finished. */
        protected List<Animation> animated;
        /** The complete list of animated. */
        protected List<Animation> list;

        protected GroupWrapper add(Animation action) {
            if (list == null) list = new ArrayList<Animation>(3);
            list.add(action);
            return this;
        }

        @Override
        protected float apply(float time) {
            // animated is only created in init when list is non-null, so a group with no members
            // finishes at once.
            if (_canceled || animated == null || animated.isEmpty()) return 0;
            // The group runs until its longest member ends: the largest positive remain among
            // still-running members.
            float remain = 0;
            for (int ii = 0; ii < animated.size(); ii++) {
                Animation a = animated.get(ii);
                float remain_curr = a.apply(time);
                if (remain_curr <= 0) {
                    // Decrementing ii keeps the loop on the element that shifted into the removed
                    // slot.
                    animated.remove(ii--);
                }
                else remain = Math.max(remain, remain_curr);
            }
            return remain;
        }

        @Override
        protected void init(float time) {
            super.init(time);
            if (list != null) {
                for (int ii = 0, ll = list.size(); ii < ll; ii++) {
                    // Every member starts at the same time, so they run in parallel.
                    list.get(ii).init(time);
                }
                // A fresh copy each init, so finished members removed during apply are back on the
                // next run or repeat.
                animated = new ArrayList<Animation>(list);
            }
        }
    }

    /**
     * A {@link GroupWrapper} whose {@link #add(Animation)} returns a {@link Group}.
     */
    public static class Group extends GroupWrapper {

        public Group() {}

        public Group(Animation... anims) {
            for (Animation a : anims) add(a);
        }

        @Override
        public Group add(Animation a) {
            super.add(a);
            return this;
        }
    }

    /**
     * Runs one animation at a time, in the order added.
     */
    public static class Sequence extends Animation {
        /**
         * first and last bound the chain built through then(); each member's _next links to the
         * following one.
         */
        Animation first, last;

        public Sequence(Animation... toChain) {
            // _current == this marks "not started"; apply swaps it for first on its first call.
            _current = this;
            for (Animation a : toChain)
                add(a);
        }

        @Override
        protected float apply(float time) {
            if (_canceled || first == null) return 0;

            // Lazy start: first is initialized with the sequence's own _start, not the frame time,
            // so the time between init and the first apply still counts.
            if (_current == this || _current == null) {
                _current = first;
                _current.init(_start);
            }

            float remain = _current.apply(time);
            // Apply the animation and as many next animations as possible,
            // breaking as soon as we've got some time remaining; also
            // terminate if the animation has been cancelled.
            while (remain <= 0) {
                if (_canceled) return 0;
                _current = _current.next();
                // Past the last member; the non-positive remain ends the sequence.
                if (_current == null) return remain;
                _current.init(time, remain);
                remain = _current.apply(time);
            }
            return remain;
        }

        @Override
        protected float apply(Animator anim, float time) {
            // Bypasses the base chain walk, so a sequence does not itself move on to its own
            // _next; its members are walked in apply(float) instead.
            return _canceled ? 0 : apply(time);
        }

        /**
         * Adds an animation.
         */
        public Sequence add(Animation a) {
            if (last != null) {
                // Links a after the current last through then(), which keeps whatever last already
                // pointed to after a.
                last.then().add(a);
            }
            else {
                first = a;
                _current = first;
            }
            last = a;
            return this;
        }

        /** Adds an action. */
        public Sequence addAction(Runnable a) {
            return add(new Action(a));
        }

        /** Adds a delay. */
        public Sequence addDelay(float delay) {
            return add(new Delay(delay));
        }

        /**
         * Clears the animation. Must only be called when it is not running.
         */
        public void clear() {
            // Clearing mid-run would leave _current pointing into the discarded chain.
            if (isActive()) throw new IllegalStateException("Try to clear sequence while animation in process");
            _current = this;
            first = null;
            last = null;
        }
    }

    /**
     * Delays for the duration.
     */
    public static class Delay extends Animation {
        protected final float _duration;
        protected Handler<Float> onUpdate;

        public Delay(float duration) {
            _duration = duration;
        }

        public Delay(float duration, Handler<Float> progress) {
            this(duration);
            onUpdate = progress;
        }

        @Override
        protected float apply(float time) {
            if (_canceled) return 0;
            // Positive while waiting. Example: _start 1000, _duration 500, time 1200 gives 300.
            float remain = _start + _duration - time;
            if (onUpdate != null)
                onUpdate.handle(remain > 0 ? 1 - Math.max(0, remain) / _duration : 1);
            return remain;
        }
    }

    /**
     * Does nothing but pass the initial time along.
     */
    public static class Noop extends Animation {
        @Override
        protected float apply(float time) {
            // Zero or negative after init, so it finishes on its first apply and passes on any
            // overshoot.
            return _start - time;
        }
    }

    /**
     * Executes a runnable action.
     */
    public static class Action extends Animation implements Runnable {
        protected Runnable _action;

        public Action() {}

        public Action(Runnable action) {
            _action = action;
        }

        @Override
        public void run() {
            if (_action != null) _action.run();
        }

        @Override
        protected float apply(float time) {
            if (_canceled) return 0;
            // Runs once per init, because the non-positive return ends it in the same apply.
            run();
            return _start - time; // Time is remaining leftover
        }
    }

    /**
     * Repeats the animation.
     */
    public static class Repeat extends Animation {
        private int remainCycles, cycles;
        private Animation repeated;

        public Repeat(Animation action, int cycles) {
            this.cycles = cycles;
            repeated = action;
        }

        public Repeat(Animation action) {
            this(action, -1);
        }

        @Override
        protected void init(float time) {
            super.init(time);
            if (repeated != null) repeated.init(time);
            // A negative cycle count means repeat forever: remainCycles stays at 1 because it is
            // only decremented when cycles > 0.
            remainCycles = cycles < 0 ? 1 : cycles;
        }

        @Override
        protected float apply(float time) {
            // Zero cycles finishes at once without running the repeated animation.
            if (_canceled || cycles == 0 || repeated == null) return 0;

            float remain = repeated.apply(time);
            if (remain <= 0) {
                if (cycles > 0) remainCycles--;
                if (remainCycles > 0) {
                    // Restarts the inner animation with the overshoot carried over so the cycles
                    // stay aligned.
                    repeated.init(time + remain);
                    // A placeholder positive value that only signals "still running"; it is not a
                    // real time left.
                    remain = 1;
                }
            }
            return remain;
        }
    }

    /**
     * Base class for interpolated animations.
     */
    public abstract static class Interped<R> extends Animation {
        protected Interpolator _interp = Interpolator.LINEAR;
        protected float _duration = 1000f;

        /**
         * Returns this animation with the specified interpolator.
         */
        public R using(Interpolator interp) {
            this._interp = interp;
            // Unchecked cast: R must be the subclass's own type, as in One extends Interped<One>.
            return (R) this;
        }

        /** Uses linear interpolation. */
        public R linear() {
            return using(Interpolator.LINEAR);
        }

        /** Uses in-only quadratic interpolation. */
        public R easeIn() {
            return using(Interpolator.EASE_IN);
        }

        /** Uses out-only quadratic interpolation. */
        public R easeOut() {
            return using(Interpolator.EASE_OUT);
        }

        /** Uses in-and-out quadratic interpolation. */
        public R easeInOut() {
            return using(Interpolator.EASE_INOUT);
        }

        /** Uses in-only back interpolation. */
        public R easeInBack() {
            return using(Interpolator.ANTICIPATE_IN);
        }

        /** Uses out-only back interpolation. */
        public R easeOutBack() {
            return using(Interpolator.ANTICIPATE_OUT);
        }

        /** Uses out-only bounce interpolation. */
        public R bounceOut() {
            return using(Interpolator.BOUNCE_OUT);
        }

        /** Uses out-only elastic interpolation. */
        public R easeOutElastic() {
            return using(Interpolator.ELASTIC_OUT);
        }

        /** Sets the animation duration (ms). */
        public R in(float duration) {
            _duration = duration;
            return (R) this;
        }
    }

    /**
     * Animates a float value from one value to another.
     */
    public static class One extends Interped<One> {
        protected float _from, _to;
        protected Handler<Float> _updateHandler;
        protected boolean firstCall = true;

        protected Value _target;

        protected One() {}

        /**
         * Creates an animation with the supplied target.
         */
        public One(Value target) {
            _target = target;
        }

        /**
         * The handler gets (value - _from) / (_to - _from); with equal from and to this divides by
         * zero and yields NaN.
         */
        public One progress(Handler<Float> progressHandler) {
            _updateHandler = progressHandler;
            return this;
        }

        /**
         * Specifies the initial value of the animation. The default is 0.
         */
        public One from(float init) {
            _from = init;
            return this;
        }

        /**
         * Specifies the final value of the animation. The default is 0.
         */
        public One to(float value) {
            _to = value;
            return this;
        }

        @Override
        protected void init(float time) {
            super.init(time);
            firstCall = true;
        }

        @Override
        protected float apply(float time) {
            // Even when canceled the target gets finish, so it can settle before the animation
            // drops out.
            if (_canceled) {
                _target.finish(this, time);
                return 0;
            }

            // Target init is deferred to the first apply and re-armed by init, so it runs once per
            // run.
            if (firstCall) {
                _target.init(this, time);
                firstCall = false;
            }

            float dt = (time - _start);
            // Elapsed time is capped at _duration so the interpolator never overshoots the end
            // value.
            float t = dt < _duration ? dt : _duration;
            float value = _interp.apply(_from, _to - _from, t, _duration);
            _target.set(value);
            if (_updateHandler != null)
                _updateHandler.handle((value - _from) / (_to - _from));

            // Not capped: the overshoot goes back to the caller and carries into the next
            // animation.
            float remain = _duration - dt;
            if (remain <= 0) _target.finish(this, time);
            return remain;
        }

        @Override
        public String toString() {
            return getClass().getName() + " start:" + _start + " to " + _to;
        }
    }

    /**
     * Animates updates to a 2-dimensional point from one value to another.
     */
    public static class Two extends Interped<Two> {
        protected IPoint2D _from = new Point2D(), _to = new Point2D();
        protected IPoint2D _value = new Point2D();
        /**
         * These copy _interp when the field initializers run, which is LINEAR; only using()
         * changes them later.
         */
        protected Interpolator interpX = _interp, interpY = _interp;

        protected Handler<Float> _updateHandler;
        protected boolean firstCall = true;

        protected Target<IPoint2D> _target;

        protected Two() {}

        /**
         * Creates an animation with the supplied target.
         */
        public Two(Target<IPoint2D> target) {
            _target = target;
        }

        /**
         * Splits the point across two float targets: x goes to value1 and y to value2.
         */
        public Two(final Value value1, final Value value2) {
            this(new ValueXY() {
                @Override
                public void init(Animation animation, float time) {
                    value1.init(animation, time);
                    value2.init(animation, time);
                }

                @Override
                public void set(IPoint2D point) {
                    value1.set(point.x());
                    value2.set(point.y());
                }
            });
        }

        public Two(final IPoint2D point) {
            this(new ValueXY() {
                @Override
                public void set(IPoint2D value) {
                    point.set(value);
                }
            });
        }

        @Override
        public Two using(Interpolator interp) {
            // Routes the single interpolator to both axes; _interp itself stays unchanged.
            return using(interp, interp);
        }

        public Two using(Interpolator interpX, Interpolator interpY) {
            this.interpX = interpX;
            this.interpY = interpY;
            return this;
        }

        /**
         * Sets the update handler to receive the 0..1 progress assigned to this animation.
         */
        public Two progress(Handler<Float> updateHandler) {
            _updateHandler = updateHandler;
            return this;
        }

        /**
         * Specifies the initial x, y values of the animation. The default x, y is 0, 0.
         */
        public Two from(float x, float y) {
            _from.set(x, y);
            return this;
        }

        public Two from(IPoint2D from) {
            return from(from.x(), from.y());
        }

        /**
         * Specifies the final x, y values of the animation. The default x, y is 0, 0.
         */
        public Two to(float x, float y) {
            _to.set(x, y);
            return this;
        }

        public Two to(IPoint2D to) {
            return to(to.x(), to.y());
        }

        @Override
        protected void init(float time) {
            super.init(time);
            firstCall = true;
        }

        @Override
        protected float apply(float time) {
            if (_canceled) {
                _target.finish(this, time);
                return 0;
            }

            if (firstCall) {
                _target.init(this, time);
                firstCall = false;
            }

            float dt = (time - _start);
            float t = dt < _duration ? dt : _duration;
            _value.setX(interpX.apply(_from.x(), _to.x() - _from.x(), t, _duration));
            _value.setY(interpY.apply(_from.y(), _to.y() - _from.y(), t, _duration));
            _target.set(_value);
            if (_updateHandler != null)
                _updateHandler.handle(dt / _duration);

            float remain = _duration - dt;
            if (remain <= 0) _target.finish(this, time);
            return remain;
        }
    }

    /**
     * Animates updates to {@link Insets} values from one value to another.
     */
    public static class Four extends Interped<Four> {

        protected Insets.Mutable _from = new Insets.Mutable(), _to = new Insets.Mutable();
        protected Insets.Mutable _value = new Insets.Mutable();
        /**
         * Initialized from _interp (LINEAR); using() changes the four sides independently.
         */
        protected Interpolator interpTop = _interp, interpRight = _interp, interpBottom = _interp, interpLeft = _interp;

        protected Handler<Float> _updateHandler;
        protected boolean firstCall = true;

        protected Target<Insets> _target;

        protected Four() {}

        /**
         * Creates an animation with the supplied target.
         */
        public Four(Target<Insets> target) {
            _target = target;
        }

        public Four(final Value valueTop, final Value valueRight, final Value valueBottom, final Value valueLeft) {
            this(new ValueInsets() {
                @Override
                public void init(Animation animation, float time) {
                    valueTop.init(animation, time);
                    valueRight.init(animation, time);
                    valueBottom.init(animation, time);
                    valueLeft.init(animation, time);
                }

                @Override
                public void set(Insets insets) {
                    valueTop.set(insets.top());
                    valueRight.set(insets.right());
                    valueBottom.set(insets.bottom());
                    valueLeft.set(insets.left());
                }
            });
        }

        public Four(final Insets.Mutable insets) {
            this(new ValueInsets() {
                @Override
                public void set(Insets value) {
                    insets.set(value);
                }
            });
        }

        @Override
        public Four using(Interpolator interp) {
            // Same interpolator for all four sides.
            return using(interp, interp, interp, interp);
        }

        public Four using(Interpolator interpTop, Interpolator interpRight, Interpolator interpBottom, Interpolator interpLeft) {
            this.interpTop = interpTop;
            this.interpRight = interpRight;
            this.interpBottom = interpBottom;
            this.interpLeft = interpLeft;
            return this;
        }

        /**
         * Sets the update handler to receive the 0..1 progress assigned to this animation.
         */
        public Four progress(Handler<Float> updateHandler) {
            _updateHandler = updateHandler;
            return this;
        }

        /**
         * Specifies the initial top, right, bottom, left values of the animation. The default is 0, 0, 0, 0.
         */
        public Four from(float top, float right, float bottom, float left) {
            _from.set(top, right, bottom, left);
            return this;
        }

        public Four from(final Insets insets) {
            return from(insets.top(), insets.right(), insets.bottom(), insets.left());
        }

        /**
         * Specifies the final top, right, bottom, left values of the animation. The default is 0, 0, 0, 0.
         */
        public Four to(float top, float right, float bottom, float left) {
            _to.set(top, right, bottom, left);
            return this;
        }

        public Four to(final Insets insets) {
            return to(insets.top(), insets.right(), insets.bottom(), insets.left());
        }

        @Override
        protected void init(float time) {
            super.init(time);
            firstCall = true;
        }

        @Override
        protected float apply(float time) {
            if (_canceled) {
                _target.finish(this, time);
                return 0;
            }

            if (firstCall) {
                _target.init(this, time);
                firstCall = false;
            }

            float dt = (time - _start);
            float t = dt < _duration ? dt : _duration;
            float top = interpTop.apply(_from.top(), _to.top() - _from.top(), t, _duration);
            float right = interpRight.apply(_from.right(), _to.right() - _from.right(), t, _duration);
            float bottom = interpBottom.apply(_from.bottom(), _to.bottom() - _from.bottom(), t, _duration);
            float left = interpLeft.apply(_from.left(), _to.left() - _from.left(), t, _duration);
            _value.set(top, right, bottom, left);
            _target.set(_value);
            if (_updateHandler != null)
                _updateHandler.handle(dt / _duration);

            float remain = _duration - dt;
            if (remain <= 0) _target.finish(this, time);
            return remain;
        }
    }

    /**
     * A factory interface for creating animations on-demand.
     *
     * @param <T>
     *            The animation target type.
     */
    public static interface Factory<T> {

        /**
         * No-op.
         */
        public static final Factory NOOP = new Factory() {

            @Override
            public Animation create(Object data) {
                // The returned Noop finishes on its first apply.
                return new Noop();
            }
        };

        /**
         * Creates an animation for the given target.
         */
        Animation create(T target);
    }

    /**
     * Receives the values produced by an animation.
     */
    public static interface Target<T> {
        void init(Animation anim, float time);

        void set(T value);

        void finish(Animation anim, float time);
    }

    /**
     * Implementation of {@link Target} interface for float target.
     */
    public static abstract class Value implements Target<Float> {

        @Override
        public void init(Animation anim, float time) {}

        @Override
        public final void set(Float value) {
            set(value.floatValue());
        }

        public abstract void set(float value);

        @Override
        public void finish(Animation anim, float time) {}
    }

    /**
     * Implementation of {@link Target} interface for IPoint2D target.
     */
    public static abstract class ValueXY implements Target<IPoint2D> {

        @Override
        public void init(Animation anim, float time) {}

        @Override
        public abstract void set(IPoint2D value);

        @Override
        public void finish(Animation anim, float time) {}
    }

    /**
     * Implementation of {@link Target} interface for Insets target.
     */
    public static abstract class ValueInsets implements Target<Insets> {

        @Override
        public void init(Animation anim, float time) {}

        @Override
        public abstract void set(Insets value);

        @Override
        public void finish(Animation anim, float time) {}
    }

    /**
     * Each state carries the AnimationEvent type that is reported through setAnimationHandler.
     */
    public static enum State {
        INACTIVE(AnimationEvent.Type.STOP), ACTIVE(AnimationEvent.Type.START), CANCELED(AnimationEvent.Type.CANCEL);

        AnimationEvent.Type aet;

        State(AnimationEvent.Type aet) {
            this.aet = aet;
        }

        public AnimationEvent.Type getAEType() {
            return aet;
        }
    }
}
