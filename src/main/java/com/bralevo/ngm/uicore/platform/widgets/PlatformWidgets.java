/*
 * Factory for native widgets: text inputs come from getters, while video and web views are created
 * for a given owner control.
 */
package com.bralevo.ngm.uicore.platform.widgets;

import com.bralevo.ngm.uicore.widget.controls.natives.NativeControl;

public interface PlatformWidgets {

    PlatformInput getTextField();

    PlatformInput getTextArea();

    PlatformVideo createVideo(NativeControl owner);

    PlatformWebView createWebView(NativeControl owner);

    Platform3dView create3dView();
}
