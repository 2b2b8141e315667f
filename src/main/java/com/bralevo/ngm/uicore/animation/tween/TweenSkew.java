/*
 * Animates the two skew angles of a widget's transform through the two-value tween base, with
 * values expressed in degrees. The transform holds radians, so the defaults are converted to
 * degrees when read and each applied value is converted back to radians.
 */
package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;

/**
 * Skews the widget about its pivot; values are skew angles in degrees.
 */
public class TweenSkew extends TweenAnimation.Two {

    @Override
    public TweenSkew copy() {
        return (TweenSkew) new TweenSkew().setProto(this);
    }

    @Override
    protected float multiplierX() {
        return 1f;
    }

    @Override
    protected float multiplierY() {
        return 1f;
    }

    @Override
    protected UnitValue getDefaultX() {
        // The transform returns radians, and this converts them to the degrees the tween works in.
        // Example: 0.785 rad reads as about 45.
        return new UnitValue((float) Math.toDegrees(transform().skewX()), Unit.PX);
    }

    @Override
    protected UnitValue getDefaultY() {
        return new UnitValue((float) Math.toDegrees(transform().skewY()), Unit.PX);
    }

    @Override
    protected void onApply(IPoint2D value) {
        // Example: a value of (30, 0) becomes about (0.524, 0) radians, applied about the widget's
        // pivot.
        transform().skewTo((float) Math.toRadians(value.x()), (float) Math.toRadians(value.y()), pivotX(), pivotY());
    }
}
