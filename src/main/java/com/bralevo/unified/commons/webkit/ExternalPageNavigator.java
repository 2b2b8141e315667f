/*
 * Declares one callback for opening a URL in a native web view.
 */
package com.bralevo.unified.commons.webkit;

public interface ExternalPageNavigator {
    void openUrlInNativeWebView(String url);
}
