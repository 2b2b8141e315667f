/*
 * Offers a JSON description of the device to web pages through a JavaScript object named
 * devicePrint. init sets a volatile flag when the config lists an SDK whose name equals
 * DevicePrint, ignoring case. inject registers the object whatever the flag says, and
 * getDevicePrint checks the flag on each call, so pages get an empty string until init has enabled
 * it.
 */
package com.bralevo.middle.deviceprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bralevo.middle.model.config.LicenseeSdkConfig;
import com.bralevo.middle.model.sdk.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

import rx.subjects.PublishSubject;

/**
 * DevicePrint built from the device's own properties; nothing is offered to pages until init
 * found the DevicePrint SDK in the config.
 */
public class DevicePrintImpl implements DevicePrint {

    private static final String SDK_NAME = "DevicePrint";
    private static final String JS_OBJECT = "devicePrint";

    private final Context context;
    /**
     * Set by init and read by getDevicePrint, which the web view calls on its own bridge thread,
     * hence volatile.
     */
    private volatile boolean enabled;

    public DevicePrintImpl(Context context) {
        this.context = context;
    }

    @Override
    public void init(LicenseeSdkConfig sdkConfig) {
        boolean found = false;
        for (SdkInfo sdkInfo : sdkConfig.getSdks()) {
            if (SDK_NAME.equalsIgnoreCase(sdkInfo.getName())) {
                found = true;
                break;
            }
        }
        // A later init with a config that lacks the SDK disables the print again.
        enabled = found;
    }

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    @Override
    public void inject(WebView webView, PublishSubject<String> pageMessages) {
        webView.addJavascriptInterface(this, JS_OBJECT);
    }

    /**
     * The device print as JSON, or an empty string while device print is not enabled.
     */
    @JavascriptInterface
    public String getDevicePrint() {
        if (!enabled) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject print = new JSONObject();
        try {
            print.put("manufacturer", Build.MANUFACTURER);
            print.put("model", Build.MODEL);
            print.put("osVersion", Build.VERSION.RELEASE);
            print.put("sdkInt", Build.VERSION.SDK_INT);
            print.put("locale", Locale.getDefault().toString());
            print.put("timeZone", TimeZone.getDefault().getID());
            // Screen size in pixels as width x height, for example 1080x1920.
            print.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
            print.put("density", metrics.densityDpi);
        } catch (JSONException e) {
            // A JSON failure gives the same empty string as the disabled case.
            return "";
        }
        return print.toString();
    }
}
