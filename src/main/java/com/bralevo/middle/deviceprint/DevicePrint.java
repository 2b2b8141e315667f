package com.bralevo.middle.deviceprint;

import android.webkit.WebView;

import com.bralevo.middle.model.config.LicenseeSdkConfig;

import rx.subjects.PublishSubject;

/**
 * Device print for pages of the licensee: a description of the device that their fraud checks
 * read from the page.
 */
public interface DevicePrint {

    /**
     * Enables the device print when the SDK config lists the DevicePrint SDK.
     */
    void init(LicenseeSdkConfig sdkConfig);

    /**
     * Offers the device print to the page in webView, as the "devicePrint" JavaScript object;
     * pageMessages are the messages the page posts.
     */
    void inject(WebView webView, PublishSubject<String> pageMessages);
}
