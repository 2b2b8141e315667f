package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * A region whose children keep their own positions; children that are resizable get their
 * preferred size.
 */
public class Pane extends Region {

    public Pane() {
    }

    public Pane(Widget... children) {
        addChildren(children);
    }

    @Override
    protected void layoutChildren() {
        if (getLayout() != null) {
            super.layoutChildren();
        } else {
            List<Widget> managed = getManagedChildren();
            for (Widget w : managed) {
                if (w.isResizable()) {
                    w.resize(w.prefWidth(-1), w.prefHeight(-1));
                }
                w.relocate(w.getLayoutX(), w.getLayoutY());
            }
        }
    }
}
