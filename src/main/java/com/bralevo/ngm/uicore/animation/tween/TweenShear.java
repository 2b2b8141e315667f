/*
 * Animates the two shear factors of a widget's transform through the two-value tween base. Both
 * defaults are read from the transform's current shear, multipliers of 1 leave values unscaled,
 * and each frame sets both factors about the widget's pivot.
 */
package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;

/**
 * Shears the widget about its pivot; values are shear factors.
 */
public class TweenShear extends TweenAnimation.Two {

    @Override
    public TweenShear copy() {
        return (TweenShear) new TweenShear().setProto(this);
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
        // The default is the transform's current shear, so a tween that gives only an end value
        // begins from the widget's present state.
        return new UnitValue(transform().shearX(), Unit.PX);
    }

    @Override
    protected UnitValue getDefaultY() {
        return new UnitValue(transform().shearY(), Unit.PX);
    }

    @Override
    protected void onApply(IPoint2D value) {
        // Both factors are set in one call about the pivot, so the pivot point itself stays in
        // place while the widget shears.
        transform().setShear(value.x(), value.y(), pivotX(), pivotY());
    }
}
