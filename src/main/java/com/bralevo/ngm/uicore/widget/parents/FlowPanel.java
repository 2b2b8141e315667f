package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.widget.layouts.FlowLayout;

/**
 * Panel that places its children in wrapping rows ({@link FlowLayout}).
 */
public class FlowPanel extends Panel {

    public FlowPanel() {
        super(new FlowLayout());
    }
}
