/*
 * Pairs a WebView with its view id and a JSON property object. The WebView is held through a
 * WeakReference, so this holder does not keep it alive. setWebView replaces the stored view only
 * when the new one has a different id.
 */
package com.weldevex.dyjshandler;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@SuppressLint({ "InlinedApi", "NewApi" })
public class DYSmartObjDataHolder {

	private WeakReference<WebView> mWebViewRef;
	private int mId;
	
	private JSONObject mSoProps;
	
	public DYSmartObjDataHolder(WebView webView) {
		mWebViewRef = new WeakReference<WebView>(webView);
		// With a null WebView, mId stays 0 and getWebView returns null.
		if (null != webView) {
			mId = webView.getId();
		}
	}

	public WebView getWebView() {
		return mWebViewRef.get();
	}

	public JSONObject getSoProps() {
		return mSoProps;
	}

	public void setSoProps(JSONObject soProps) {
		mSoProps = soProps;
	}

	public void setWebView(WebView webView) {
		
		if (null != webView) {
			int currentId = webView.getId();
			// A different WebView that has the same id is ignored, so the old reference stays even
			// if it has been cleared.
			if(mId != currentId){
				mId = currentId;
				mWebViewRef = new WeakReference<WebView>(webView);
			}
		}
	}

	


}
