/*
 * Animates a widget's opacity through the single-value tween base. The default value is the
 * widget's current opacity given as a percent, and each applied value is clamped into 0..1 before
 * it is set.
 */
package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;

/**
 * Fades the widget: values are opacities 0..1, or percents of full opacity.
 */
public class TweenOpacity extends TweenAnimation.One {

    @Override
    public TweenOpacity copy() {
        return (TweenOpacity) new TweenOpacity().setProto(this);
    }

    @Override
    protected float multiplier() {
        return 1f;
    }

    @Override
    protected UnitValue getDefaultValue() {
        return new UnitValue(getWidget().getOpacity() * 100f, Unit.PERCENT);
    }

    @Override
    protected void onApply(float value) {
        // Values out of range are clamped rather than passed on: 1.2 sets 1 and -0.1 sets 0.
        getWidget().setOpacity(Math.max(0f, Math.min(1f, value)));
    }
}
