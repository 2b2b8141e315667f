package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.widget.layouts.BorderLayout;

/**
 * Panel that places its children at its edges and center ({@link BorderLayout}).
 */
public class BorderPanel extends Panel {

    public BorderPanel() {
        super(new BorderLayout());
    }
}
