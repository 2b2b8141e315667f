/*
 * Records the visibility, position and size of a native view that is never drawn, so code placing
 * native controls can be checked through the getters. Position comes only from the translation of
 * the transform; scale and rotation are dropped.
 */
package com.bralevo.ngm.uicore.platform.stub.widgets;

import com.bralevo.ngm.uicore.platform.widgets.AbstractPlatformWidget;
import com.bralevo.ngm.uicore.widget.controls.natives.NativeControl;

import playn.core.InternalTransform;

/**
 * Stand-in for a native view where the platform has none: it only keeps its visibility and
 * bounds.
 */
public class PlatformWidgetStub extends AbstractPlatformWidget {

    /**
     * Starts hidden until show is called; destroy hides it again but keeps the last bounds.
     */
    private boolean visible;
    private float x, y, width, height;

    public PlatformWidgetStub(NativeControl owner) {
        super(owner);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void show() {
        visible = true;
    }

    @Override
    public void hide() {
        visible = false;
    }

    @Override
    public void setTransform(InternalTransform transform) {
        x = transform.tx();
        y = transform.ty();
    }

    @Override
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    @Override
    public void destroy() {
        visible = false;
    }
}
