package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Slides the widget away from its layout position: values are offsets from where its layout put
 * it, and percents are shares of its parent's size, so "100% 0" moves it one parent width right.
 */
public class TweenSlide extends TweenAnimation.Two {

    @Override
    public TweenSlide copy() {
        return (TweenSlide) new TweenSlide().setProto(this);
    }

    @Override
    protected float multiplierX() {
        Widget w = getWidget();
        return w.getParent() != null ? w.getParent().width() : w.width();
    }

    @Override
    protected float multiplierY() {
        Widget w = getWidget();
        return w.getParent() != null ? w.getParent().height() : w.height();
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
