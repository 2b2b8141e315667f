package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.Interpolator;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Sprite;

/**
 * Tween animation for single sprite scalar value.
 */
public class TweenSprite extends TweenAnimation.One {

    private boolean lastFrameTuning;

    @Override
    public TweenSprite copy() {
        return (TweenSprite) new TweenSprite().setProto(this);
    }

    /**
     * Return multiplier for unit-ed values
     * @return frames count of the sprite
     */
    @Override
    protected float multiplier() {
        Widget w = getWidget();
        // A non-Sprite widget gives a multiplier of 1, so unit-based values are left unscaled.
        return !(w instanceof Sprite) ? 1 : ((Sprite) w).getFramesCount();
    }

    /**
     * Compute default value for the tween
     * @return current value
     */
    @Override
    protected UnitValue getDefaultValue() {
        Widget w = getWidget();
        return !(w instanceof Sprite) ? new UnitValue(Float.valueOf(0f), configUnit()) : new UnitValue(Float.valueOf(((Sprite) w).getCurrentFrame()), configUnit());
    }

    /**
     * Apply tween value to the target widget.
     * @param value frame of the target widget
     */
    @Override
    protected void onApply(float value) {
        Widget w = getWidget();
        if (w instanceof Sprite) {
            Sprite s = (Sprite) w;
            float frame = value;
            if (lastFrameTuning) {
                // Past the raised end the frame wraps to the start; exactly at the end it shows
                // the real last frame, _to - 1.
                if (frame > _to) {
                    frame = _from;
                }
                else if (frame == _to)
                    frame = _to - 1;
            }
            // Casting truncates, so 2.9 shows frame 2.
            s.setCurrentFrame((int) frame);
        }
    }

    /**
     * Initialization of the tween values
     * @param animation owner of the tween
     * @param time of the tween
     */
    @Override
    protected void onInit(Animation.One animation, float time) {
        super.onInit(animation, time);
        // Frame tuning is used only for a plain from/to range given in a SIZE unit; a values array
        // disables it.
        lastFrameTuning = values == null && to.getUnit().getType() == Unit.Type.SIZE;
        if (lastFrameTuning) {
            // The end is raised by one so the last frame gets as much time as the others; onApply
            // then folds the extra frame back.
            _to += 1;
            animation.to(_to);
        }
    }

    /**
     * Do interpolation between points of values array of the tween
     * @param values of the tween
     * @param t - progress of the tween
     * @return interpolated value
     */
    @Override
    protected float interpolateValues(float[] values, float t) {
        // Example: 4 values at t = 0.6 gives po 2.4, index 2, blending 40% of the way from
        // values[2] toward values[3].
        float po = values.length * t;
        // At t = 1, po equals the length, so the index is clamped to the last element.
        int index = (int) (po >= values.length ? values.length - 1 : po);
        float newValue = values[index];
        // The last element and a NOOP interpolator both return the raw step value.
        if (!Interpolator.NOOP.equals(valuesInterpolator) && index < values.length - 1)
            newValue = valuesInterpolator.apply(values[index], values[index + 1] - values[index], po % 1, 1f);
        return newValue;
    }
}
