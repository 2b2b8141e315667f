/*
 * Runs once when applied, with no interpolation: it reads tx and ty and writes back the converted
 * point, undoing LocalToAbs.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Turns the widget's translation, given in scene coordinates, into its parent's coordinates.
 */
public class AbsToLocal extends TweenAnimation.Instant {

    @Override
    public AbsToLocal copy() {
        // setProto carries over the base tween settings; this class has no fields of its own to
        // copy.
        return (AbsToLocal) new AbsToLocal().setProto(this);
    }

    @Override
    protected void onApply(Widget widget) {
        // A widget with no parent has no parent space, so its translation is left as it is.
        if (widget.getParent() != null) {
            IPoint2D local = widget.getParent().sceneToLocal(widget.transform().tx(), widget.transform().ty());
            widget.transform().setTranslation(local.x(), local.y());
        }
    }
}
