package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.widget.layouts.StackLayout;

/**
 * Panel that stacks its children over each other ({@link StackLayout}).
 */
public class StackPanel extends Panel {

    public StackPanel() {
        super(new StackLayout());
    }
}
