package com.bralevo.ngm.uicore.platform.widgets;

import playn.core.InternalTransform;

/**
 * A native view of the platform shown over the game at the place of its widget.
 */
public interface PlatformWidget {

    boolean isVisible();

    void show();

    void hide();

    /**
     * Places the view by the widget's stage transform.
     */
    void setTransform(InternalTransform transform);

    void setSize(float width, float height);

    void destroy();
}
