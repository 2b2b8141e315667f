package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A panel whose children can be put in the reverse order, as left-hand mode mirrors the controls.
 */
public class ReversePanel extends Panel {

    protected boolean reversed;

    public void setReversed(boolean reversed) {
        if (this.reversed != reversed) {
            this.reversed = reversed;
            List<Widget> children = new ArrayList<>();
            for (Widget child : getChildren()) {
                children.add(child);
            }
            Collections.reverse(children);
            removeChildren();
            addChildren(children);
            requestLayout();
        }
    }
}
