package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Reveals the widget from its left edge: the value is the shown share of its width (0..1, or
 * percent). The share is kept in the widget's properties under {@link #CLIP_KEY} and applied as
 * a horizontal scale of the widget from its left edge.
 */
public class TweenClip extends TweenAnimation.One {

    public static final String CLIP_KEY = "tween.clip";

    @Override
    public TweenClip copy() {
        return (TweenClip) new TweenClip().setProto(this);
    }

    @Override
    protected float multiplier() {
        return 1f;
    }

    @Override
    protected UnitValue getDefaultValue() {
        Object v = getWidget().getProperties().get(CLIP_KEY);
        return new UnitValue((v instanceof Float ? (Float) v : 1f) * 100f, Unit.PERCENT);
    }

    @Override
    protected void onApply(float value) {
        Widget w = getWidget();
        float share = Math.max(0f, Math.min(1f, value));
        w.getProperties().put(CLIP_KEY, share);
        w.transform().setScaleX(share);
        w.setVisible(share > 0);
    }
}
