/*
 * Keeps a platform widget matched to this control: each stage, visibility, resize and layout
 * callback runs sync, which copies the control's top transform and size onto the native widget and
 * shows it while the control is on stage and tree-visible, else hides it. Subclasses supply the
 * widget, and destroy releases it before the control itself.
 */
package com.bralevo.ngm.uicore.widget.controls.natives;

import com.bralevo.ngm.uicore.platform.widgets.PlatformWidget;
import com.bralevo.ngm.uicore.widget.controls.Control;

/**
 * A widget whose content is a native view of the platform, kept over the widget's place while the
 * widget is on the stage and visible.
 */
public abstract class NativeControl extends Control {

    protected abstract PlatformWidget nativeWidget();

    protected void sync() {
        PlatformWidget w = nativeWidget();
        if (w == null) {
            return;
        }
        // Both conditions are needed; a control that is visible in its tree but off stage still
        // hides its native view.
        boolean show = isOnStage() && isTreeVisible();
        if (show) {
            w.setTransform(topTransform());
            w.setSize(width(), height());
            if (!w.isVisible()) {
                w.show();
            }
        } else if (w.isVisible()) {
            w.hide();
        }
    }

    @Override
    protected void onAddedToStage() {
        super.onAddedToStage();
        sync();
    }

    @Override
    protected void onRemovedFromStage() {
        super.onRemovedFromStage();
        sync();
    }

    @Override
    protected void onVisibleChange() {
        super.onVisibleChange();
        sync();
    }

    @Override
    protected void onResize() {
        super.onResize();
        sync();
    }

    @Override
    public void layout() {
        super.layout();
        sync();
    }

    @Override
    public void destroy() {
        PlatformWidget w = nativeWidget();
        if (w != null) {
            w.destroy();
        }
        super.destroy();
    }
}
