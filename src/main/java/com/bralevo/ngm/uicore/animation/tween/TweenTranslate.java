/*
 * Animates the x and y translation of a widget's transform through the two-value tween base. The
 * defaults are the transform's current tx and ty, and each frame sets both components together.
 */
package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;

/**
 * Moves the widget by its transform's translation; percents are shares of the widget's size.
 */
public class TweenTranslate extends TweenAnimation.Two {

    @Override
    public TweenTranslate copy() {
        return (TweenTranslate) new TweenTranslate().setProto(this);
    }

    @Override
    protected UnitValue getDefaultX() {
        // Starting from the current translation lets a tween with only an end value continue from
        // wherever the widget has already been moved.
        return new UnitValue(transform().tx(), Unit.PX);
    }

    @Override
    protected UnitValue getDefaultY() {
        return new UnitValue(transform().ty(), Unit.PX);
    }

    @Override
    protected void onApply(IPoint2D value) {
        // Sets the translation outright rather than adding to it, so the last applied value is
        // where the widget ends up.
        transform().setTranslation(value.x(), value.y());
    }
}
