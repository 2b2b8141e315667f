/*
 * Wraps an Android WebView that fills its container, with JavaScript on and a transparent
 * background. Loads are forwarded through invokeOnUI. loadUrl sets the url field at once and
 * loadHtml clears it. Each time a page finishes loading, the field is overwritten with the address
 * the WebView reports.
 */
package com.bralevo.ngm.uicore.platform.widgets;

import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bralevo.ngm.uicore.platform.AndroidToolkit;
import com.bralevo.ngm.uicore.widget.controls.natives.NativeControl;

import playn.android.GameViewController;

/**
 * Web page shown by an Android WebView lying over the game view; links open inside it. URLs
 * without a scheme are APK assets (see {@link AndroidToolkit#assetsUrl}), and HTML text is loaded
 * against the APK assets folder.
 */
public class AndroidWebView extends AndroidControl implements PlatformWebView {

    private WebView web;
    private volatile String url;

    public AndroidWebView(GameViewController viewController, NativeControl owner) {
        super(viewController, owner);
    }

    @Override
    protected void initComponents(ViewGroup parent) {
        web = new WebView(parent.getContext());
        web.setBackgroundColor(Color.TRANSPARENT);
        web.getSettings().setJavaScriptEnabled(true);
        // Installing any WebViewClient keeps link navigation inside this view instead of handing
        // it to another app.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loaded) {
                // The reported address can differ from the requested one, for example after a
                // redirect.
                url = loaded;
            }
        });
        parent.addView(web, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadUrl(String src) {
        final String full = AndroidToolkit.assetsUrl(src);
        url = full;
        invokeOnUI(new Runnable() {
            @Override
            public void run() {
                web.loadUrl(full);
            }
        });
    }

    @Override
    public void loadHtml(final String html) {
        // Holds no address until onPageFinished reports one for the loaded HTML.
        url = null;
        invokeOnUI(new Runnable() {
            @Override
            public void run() {
                // Relative links and resources in the HTML resolve against the APK assets folder.
                web.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
            }
        });
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void destroy() {
        invokeOnUI(new Runnable() {
            @Override
            public void run() {
                // The view does not exist yet when destroy comes before initComponents.
                if (web != null) {
                    web.destroy();
                }
            }
        });
    }
}
