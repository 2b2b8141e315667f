/*
 * Android implementation of PlatformWidgets backed by one GameViewController. Text inputs are
 * built lazily and then reused, each video or web view request builds a new control for its owner,
 * and no 3D view is provided.
 */
package com.bralevo.ngm.uicore.platform.widgets;

import com.bralevo.ngm.uicore.widget.controls.natives.NativeControl;

import playn.android.GameViewController;

public class AndroidWidgets implements PlatformWidgets {

    private GameViewController viewController;

    private PlatformInput textField, textArea;
    
    public AndroidWidgets(GameViewController viewController) {
        this.viewController = viewController;
    }

    @Override
    public PlatformInput getTextField() {
        // Made on the first call and returned afterwards, so all callers share one text field.
        if (textField == null) {
            textField = new AndroidTextField(viewController);
        }
        return textField;
    }

    @Override
    public PlatformInput getTextArea() {
        if (textArea == null) {
            textArea = new AndroidTextArea(viewController);
        }
        return textArea;
    }

    @Override
    public PlatformVideo createVideo(NativeControl owner) {
        return new AndroidVideo(viewController, owner);
    }

    @Override
    public PlatformWebView createWebView(NativeControl owner) {
        return new AndroidWebView(viewController, owner);
    }

    @Override
    public Platform3dView create3dView() {
        return null;
    }

}
