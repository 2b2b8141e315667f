package com.bralevo.ngm.uicore.platform.stub.widgets;

import com.bralevo.ngm.uicore.platform.widgets.PlatformWebView;
import com.bralevo.ngm.uicore.widget.controls.natives.NativeControl;

/**
 * Stand-in for a native web view: keeps the URL it was asked to load, shows nothing.
 */
public class PlatformWebViewStub extends PlatformWidgetStub implements PlatformWebView {

    private String url;

    public PlatformWebViewStub(NativeControl owner) {
        super(owner);
    }

    @Override
    public void loadUrl(String url) {
        this.url = url;
    }

    @Override
    public void loadHtml(String html) {
        this.url = null;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
