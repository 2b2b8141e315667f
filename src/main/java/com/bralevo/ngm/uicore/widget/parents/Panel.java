package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.layouts.Layout;

/**
 * A pane whose layout comes from its config ("layout") or from its subclass.
 */
public class Panel extends Pane {

    public Panel() {
    }

    public Panel(Layout layout) {
        setLayout(layout);
    }

    public Panel(Layout layout, Widget... children) {
        setLayout(layout);
        addChildren(children);
    }
}
