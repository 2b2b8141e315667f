/*
 * Hands out fresh widget objects on every call: a PlatformInputStub for both the text field and
 * the text area, and a web view or video object that keeps the given owner. create3dView returns
 * null.
 */
package com.bralevo.ngm.uicore.platform.stub.widgets;

import com.bralevo.ngm.uicore.platform.widgets.Platform3dView;
import com.bralevo.ngm.uicore.platform.widgets.PlatformInput;
import com.bralevo.ngm.uicore.platform.widgets.PlatformVideo;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWebView;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidgets;
import com.bralevo.ngm.uicore.widget.controls.natives.NativeControl;

public class PlatformWidgetsStub implements PlatformWidgets {

    @Override
    public PlatformInput getTextField() {
        return new PlatformInputStub();
    }

    @Override
    public PlatformInput getTextArea() {
        return new PlatformInputStub();
    }

    @Override
    public PlatformWebView createWebView(NativeControl owner) {
        return new PlatformWebViewStub(owner);
    }

    @Override
    public PlatformVideo createVideo(NativeControl owner) {
        return new PlatformVideoStub(owner);
    }

    @Override
    public Platform3dView create3dView() {
        // Returns null rather than a 3D view.
        return null;
    }
}
