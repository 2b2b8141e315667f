/*
 * Two-value tween over the widget's width and height. The current size is the pixel default, and
 * each applied point is passed to setSize.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;

/**
 * Resizes the widget from one size to another.
 */
public class TweenResize extends TweenAnimation.Two {

    @Override
    public TweenResize copy() {
        return (TweenResize) new TweenResize().setProto(this);
    }

    @Override
    protected UnitValue getDefaultX() {
        return new UnitValue(getWidget().width(), Unit.PX);
    }

    @Override
    protected UnitValue getDefaultY() {
        return new UnitValue(getWidget().height(), Unit.PX);
    }

    @Override
    protected void onApply(IPoint2D value) {
        // Width is the point's x and height its y; no clamping is done, so any value reaches
        // setSize as it is.
        getWidget().setSize(value.x(), value.y());
    }
}
