/*
 * Request to load a smart object by id into a WebView, with a fallback URL.
 */
package com.weldevex.eventsdispatcher.msgs;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class DYLoadSmartObjectMsg implements DYEventBaseMsgItf {

    private String mSmartObjId;
    private String mFallBackUrl;
    /**
     * Held weakly so a pending event does not keep the WebView alive; getWebView returns null once
     * it has been collected.
     */
    private WeakReference<WebView> mWebViewWeekRef;

    public DYLoadSmartObjectMsg(String smartObjId,WebView webView,String fallBackUrl){
        mSmartObjId = smartObjId;

        mWebViewWeekRef = new WeakReference<>(webView);
        mFallBackUrl = fallBackUrl;
    }

    public String getSmartObjId(){
        return mSmartObjId;
    }

    public WebView getWebView(){
        return mWebViewWeekRef.get();
    }

    public String getFallBack(){
        return mFallBackUrl;
    }
}
