package com.bralevo.ngm.uicore.stage.views;

import com.bralevo.ngm.uicore.widget.ParentWidget;

/**
 * Typed access to the widgets of a scene: an interface whose methods are bound by a
 * {@link ViewBinder} to widgets found by the ids in their {@link JMM} annotations.
 */
public interface View {

    /**
     * The widget the view was bound to.
     */
    ParentWidget root();
}
