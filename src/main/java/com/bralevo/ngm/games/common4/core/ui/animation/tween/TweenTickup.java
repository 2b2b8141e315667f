/*
 * Single-value tween that shows a rolling amount on a label. The value starts from 0 by default
 * and is not scaled. Each step is rounded to whole cents and formatted by GameContext.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.widget.controls.Labeled;

/**
 * Counts the amount (cents) shown by a label up from one value to another.
 */
public class TweenTickup extends TweenAnimation.One {

    @Override
    public TweenTickup copy() {
        return (TweenTickup) new TweenTickup().setProto(this);
    }

    @Override
    protected float multiplier() {
        return 1f;
    }

    @Override
    protected UnitValue getDefaultValue() {
        return new UnitValue(0f, Unit.PX);
    }

    @Override
    protected void onApply(float value) {
        // Rounding happens before formatting, so 1234.6 is shown as 1235; a widget that is not
        // Labeled is left untouched.
        if (getWidget() instanceof Labeled) {
            ((Labeled) getWidget()).setText(GameContext.formatAmount(Math.round(value)));
        }
    }
}
