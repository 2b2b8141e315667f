/*
 * Reports that a smart object finished loading, carrying its id, a data string and the WebView it
 * loaded into.
 */
package com.weldevex.eventsdispatcher.msgs;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class DYSmartObjFinishLoadingMsg implements DYEventBaseMsgItf {

    private String mObjId;
    private String mData;
    private WeakReference<WebView> mWebViewRef;
    public DYSmartObjFinishLoadingMsg(String smartObjId,String data,WebView webView){
        mObjId = smartObjId;
        mData = data;
        mWebViewRef = new WeakReference<>(webView);
    }

    public String getSmartObjId(){
        return mObjId;
    }

    public String getData(){
        return mData;
    }

    /**
     * The WebView is weakly held, so this returns null once it has been collected.
     */
    public WebView getWebView(){
        return mWebViewRef.get();
    }
}
