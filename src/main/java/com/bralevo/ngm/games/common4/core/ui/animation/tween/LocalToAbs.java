/*
 * Runs once when applied, with no interpolation: it reads tx and ty and writes back the converted
 * point, undoing AbsToLocal.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Turns the widget's translation, given in its parent's coordinates, into scene coordinates.
 */
public class LocalToAbs extends TweenAnimation.Instant {

    @Override
    public LocalToAbs copy() {
        // setProto carries over the base tween settings; this class has no fields of its own to
        // copy.
        return (LocalToAbs) new LocalToAbs().setProto(this);
    }

    @Override
    protected void onApply(Widget widget) {
        // A widget with no parent has no parent space, so its translation is left as it is.
        if (widget.getParent() != null) {
            IPoint2D scene = widget.getParent().localToScene(widget.transform().tx(), widget.transform().ty());
            widget.transform().setTranslation(scene.x(), scene.y());
        }
    }
}
