/*
 * Two-value tween that moves a child of an anchor panel by rewriting its left and top anchors
 * rather than its layout position. The current layout position serves as the pixel default. Each
 * applied point becomes two pixel anchors.
 */
package com.bralevo.ngm.games.common4.core.ui.animation.tween;

import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;

/**
 * Moves a widget of an anchor panel by its left and top anchors, in pixels of the panel.
 */
public class TweenAnchor extends TweenAnimation.Two {

    @Override
    public TweenAnchor copy() {
        return (TweenAnchor) new TweenAnchor().setProto(this);
    }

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
        AnchorPanel.setLeftAnchor(getWidget(), new UnitValue(value.x(), Unit.PX));
        AnchorPanel.setTopAnchor(getWidget(), new UnitValue(value.y(), Unit.PX));
        // New anchors are used only when the parent lays out again, so a relayout is requested; a
        // widget with no parent just keeps the new anchors.
        if (getWidget().getParent() != null) {
            getWidget().getParent().requestLayout();
        }
    }
}
