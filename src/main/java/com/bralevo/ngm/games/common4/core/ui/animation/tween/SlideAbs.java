/*
 * Two-value tween over a widget's layout position. getDefaultX and getDefaultY report the current
 * layout position in pixels to the base TweenAnimation.Two. onApply writes each point it produces
 * back through setLayoutPos.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;

/**
 * Slides the widget's layout position from one absolute position to another, in pixels of its
 * parent.
 */
public class SlideAbs extends TweenAnimation.Two {

    @Override
    public SlideAbs copy() {
        return (SlideAbs) new SlideAbs().setProto(this);
    }

    /**
     * The position is read when the base class asks for it, so a default reflects wherever the
     * widget is at that moment.
     */
    @Override
    protected UnitValue getDefaultX() {
        return new UnitValue(getWidget().getLayoutX(), Unit.PX);
    }

    @Override
    protected UnitValue getDefaultY() {
        return new UnitValue(getWidget().getLayoutY(), Unit.PX);
    }

    @Override
    protected void onApply(IPoint2D value) {
        getWidget().setLayoutPos(value.x(), value.y());
    }
}
