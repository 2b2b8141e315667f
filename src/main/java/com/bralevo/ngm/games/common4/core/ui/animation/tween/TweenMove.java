/*
 * Two-value tween over the translation of the widget's transform, leaving its layout position
 * alone. The current translation is the pixel default, and onApply sets each point as the new
 * translation.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;

/**
 * Moves the widget by a translation from one offset to another; percents are of the widget's size.
 */
public class TweenMove extends TweenAnimation.Two {

    @Override
    public TweenMove copy() {
        return (TweenMove) new TweenMove().setProto(this);
    }

    /**
     * The multipliers are the widget's width and height, read each time they are asked for; with
     * percents scaled by them, 50% on a 200-pixel-wide widget is 100 pixels.
     */
    @Override
    protected float multiplierX() {
        return getWidget().width();
    }

    @Override
    protected float multiplierY() {
        return getWidget().height();
    }

    @Override
    protected UnitValue getDefaultX() {
        return new UnitValue(transform().tx(), Unit.PX);
    }

    @Override
    protected UnitValue getDefaultY() {
        return new UnitValue(transform().ty(), Unit.PX);
    }

    @Override
    protected void onApply(IPoint2D value) {
        transform().setTranslation(value.x(), value.y());
    }
}
