package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.widget.layouts.GridLayout;

/**
 * Panel that places its children in a grid of equal cells ({@link GridLayout}).
 */
public class Grid extends Panel {

    public Grid() {
        super(new GridLayout());
    }
}
