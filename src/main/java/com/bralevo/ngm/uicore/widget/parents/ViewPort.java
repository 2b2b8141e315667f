package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.widget.layouts.ViewPortLayout;

/**
 * Panel that scales its children from a base size to its own size ({@link ViewPortLayout}).
 */
public class ViewPort extends Panel {

    public ViewPort() {
        super(new ViewPortLayout());
    }

    @Override
    public ViewPortLayout getLayout() {
        return (ViewPortLayout) super.getLayout();
    }
}
