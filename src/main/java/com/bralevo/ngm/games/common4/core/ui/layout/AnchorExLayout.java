/*
 * Layout that runs the plain anchor layout first and then centers each managed child on any axis
 * where it has neither anchor. On anchored axes it keeps the position the base layout chose.
 */
package com.bralevo.ngm.games.common4.core.ui.layout;

import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.layouts.AnchorLayout;

/**
 * Anchors children like the anchor layout; a child anchored on neither side of an axis is centered
 * on that axis.
 */
public class AnchorExLayout extends AnchorLayout {

    @Override
    public void layoutChildren(ParentWidget me) {
        super.layoutChildren(me);
        for (Widget child : getManagedChildren(me)) {
            UnitValue left = getLeftAnchor(child);
            UnitValue right = getRightAnchor(child);
            UnitValue top = getTopAnchor(child);
            UnitValue bottom = getBottomAnchor(child);
            float x = child.getLayoutX();
            float y = child.getLayoutY();
            // Centering uses current sizes: a 100-wide child in a 300-wide parent gets x = 100,
            // and a child wider than the parent gets a negative x.
            if (isUnset(left) && isUnset(right)) {
                x = (me.width() - child.width()) / 2f;
            }
            if (isUnset(top) && isUnset(bottom)) {
                y = (me.height() - child.height()) / 2f;
            }
            child.setLayoutPos(x, y);
        }
    }

    /**
     * An axis counts as unanchored when its anchor is null or is the shared UnitValue.NULL
     * instance, compared by identity.
     */
    protected boolean isUnset(UnitValue value) {
        return value == null || value == UnitValue.NULL;
    }
}
