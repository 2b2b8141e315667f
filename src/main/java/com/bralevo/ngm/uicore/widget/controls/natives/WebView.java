/*
 * Shows a page in a lazily created platform web view; setup loads "url", resolved under the HTML
 * directory, and loads the "html" text only when no url is given.
 */
package com.bralevo.ngm.uicore.widget.controls.natives;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWebView;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidget;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Widgets;

/**
 * Shows a web page ("url", or "html" text) in a native web view.
 */
public class WebView extends NativeControl {

    private PlatformWebView web;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("url")) {
            web().loadUrl(Resources.resolve(cfg.getString("url"), Resources.Dir.HTML, true));
        } else if (cfg.contains("html")) {
            web().loadHtml(cfg.getString("html"));
        }
    }

    /**
     * Created on first call; before that nativeWidget returns null, so sync and destroy do nothing
     * for this control.
     */
    public PlatformWebView web() {
        if (web == null) {
            web = Widgets.platform().createWebView(this);
        }
        return web;
    }

    @Override
    protected PlatformWidget nativeWidget() {
        return web;
    }
}
