package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;

/**
 * Rotates the widget about its pivot; values are angles in degrees, percents are shares of a
 * full turn.
 */
public class TweenRotate extends TweenAnimation.One {

    @Override
    public TweenRotate copy() {
        return (TweenRotate) new TweenRotate().setProto(this);
    }

    @Override
    protected float multiplier() {
        return 360f;
    }

    @Override
    protected UnitValue getDefaultValue() {
        return new UnitValue((float) Math.toDegrees(transform().rotation()), Unit.PX);
    }

    @Override
    protected void onApply(float value) {
        transform().rotateTo((float) Math.toRadians(value), pivotX(), pivotY());
    }
}
