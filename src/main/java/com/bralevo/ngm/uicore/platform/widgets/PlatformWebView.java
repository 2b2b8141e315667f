/*
 * Loads addresses or HTML text into a native web widget and reports its address.
 */
package com.bralevo.ngm.uicore.platform.widgets;

/**
 * A native web view.
 */
public interface PlatformWebView extends PlatformWidget {

    void loadUrl(String url);

    void loadHtml(String html);

    String getUrl();
}
