package com.weldevex.mobilebridge;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldevex.dylogger.DYLogger;

/**
 * Client of the smart action web views: a link tapped in the action opens in the browser and the
 * action is closed.
 */
public class DYWebViewClient extends WebViewClient {

    private final DYMobileBridgeHandler mHandler;

    public DYWebViewClient(DYMobileBridgeHandler handler) {
        mHandler = handler;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            DYLogger.e(e, "Failed to open url=", url);
        }
        mHandler.clearSmartActionViews();
        return true;
    }
}
