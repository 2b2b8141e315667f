/*
 * Points the app's WebView traffic at a proxy on proxyHost, with a port obtained from CProxyJNI,
 * and takes a different reflective route per Android version. Below KitKat it sends a static
 * message to WebViewCore. From KitKat to 7.1 it finds registered receivers whose class name
 * contains ProxyChangeListener and calls their onReceive with a proxy-change intent. On later
 * versions applyProxy only marks the proxy applied. applyProxy skips work once proxyApplied is set
 * unless forced. resetProxy sends a null host to clear the proxy and sets the flag false when
 * clearing succeeds.
 */
package com.ixmelor.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.util.ArrayMap;

import com.ixmelor.cproxy.CProxyJNI;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewProxySetter {
    private static final String TAG = WebViewProxySetter.class.getSimpleName();
    /**
     * sendProxyBroadcast reads a field declared on android.app.Application from this object. A
     * context that is not an Application instance fails there with IllegalArgumentException, and
     * the method returns false.
     */
    private Context context;
    private String proxyHost;
    private boolean proxyApplied = false;
    private CProxyJNI proxyJNI;

    public WebViewProxySetter(Context context, final CProxyJNI proxyJNI, String proxyHost) {
        this.context = context;
        this.proxyHost = proxyHost;
        this.proxyJNI = proxyJNI;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean sendProxyBroadcast(Context ctx, String host, int port) {
        try {
            final Class<?> applicationClass = Class.forName("android.app.Application");
            final Field loadedApkField = applicationClass.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            final Object loadedApk = loadedApkField.get(ctx);
            final Class<?> loadedApkClass = Class.forName("android.app.LoadedApk");
            final Field receiversField = loadedApkClass.getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            final ArrayMap receivers = (ArrayMap)receiversField.get(loadedApk);
            // mReceivers maps to inner maps whose keys are the receiver objects, so both levels
            // are walked.
            for (Object receiverMap : receivers.values()) {
                for (Object rec : ((ArrayMap)receiverMap).keySet()) {
                    Class<?> clazz = rec.getClass();
                    if (clazz.getName().contains("ProxyChangeListener")) {
                        final Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
                        final Intent intent = new Intent(android.net.Proxy.PROXY_CHANGE_ACTION);
                        final String className;
                        final String extraName;
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                            className = "android.net.ProxyProperties";
                            extraName = "proxy";
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                            className = "android.net.ProxyInfo";
                            extraName = "android.intent.extra.PROXY_INFO";
                        } else {
                            return false;
                        }
                        final Constructor<?> constructor = Class.forName(className).getConstructor(String.class, int.class, String.class);
                        constructor.setAccessible(true);
                        // A null host puts a null extra in the intent, which is how resetProxy
                        // clears the proxy.
                        final Parcelable proxyProperties = (Parcelable) ((host != null) ? constructor.newInstance(host, port, null) : null);
                        intent.putExtra(extraName, proxyProperties);
                        onReceiveMethod.invoke(rec, ctx, intent);
                    }
                }
            }
        } catch (final ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException | InstantiationException e1) {
            IxmelorSdk.getInstance().reportError(this.getClass(), e1);
            return false;
        }
        return true;
    }

    private static boolean setWebViewProxy(final String host, final int port) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        final Class<?> webViewCoreClass = Class.forName("android.webkit.WebViewCore");
        final Class<?> proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
        if (webViewCoreClass != null && proxyPropertiesClass != null) {
            final Method sendStaticMessage = webViewCoreClass.getDeclaredMethod("sendStaticMessage", Integer.TYPE, Object.class);
            final Constructor<?> revealConstructor = proxyPropertiesClass.getConstructor(String.class, Integer.TYPE, String.class);
            sendStaticMessage.setAccessible(true);
            revealConstructor.setAccessible(true);
            // The static method is invoked with a null receiver and a ProxyProperties object, or
            // with null when clearing.
            final Object proxyProperties = (host != null) ? revealConstructor.newInstance(host, port, null) : null;
            sendStaticMessage.invoke(null, 193, proxyProperties);
            return true;
        }
        return false;
    }

    /**
     * Does nothing without a host and a context. A successful clear sets proxyApplied false so the
     * next applyProxy sends again, and a failed one leaves it true. On versions after 7.1 nothing
     * is sent and the flag is untouched.
     */
    public final synchronized void resetProxy() {
        if (proxyHost != null && context != null) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    proxyApplied = !setWebViewProxy(null, -1);
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    proxyApplied = !sendProxyBroadcast(context, null, -1);
                }
            } catch (Exception e) {
                IxmelorSdk.getInstance().reportError(this.getClass(), e);
            }
        }
    }

    /**
     * Returns true at once when the proxy is already applied and force is false.
     */
    public final boolean applyProxy(boolean force) {
        if (proxyHost != null && context != null) {
            if (!proxyApplied || force) {
                try {
                    int port;
                    // The port comes from readStatus when the config lists TLS hosts, and from
                    // fetchPort otherwise. A port of zero or less returns false and leaves the
                    // flag unchanged, and a null sdkConfig lands in the catch below and returns
                    // false.
                    if (IxmelorSdk.getInstance().sdkConfig.tlsHosts != null && IxmelorSdk.getInstance().sdkConfig.tlsHosts.length > 0) {
                        port = CProxyJNI.readStatus();
                    } else {
                        port = CProxyJNI.fetchPort();
                    }
                    if (port <= 0) {
                        return false;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        proxyApplied = setWebViewProxy(proxyHost, port);
                        return proxyApplied;
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        proxyApplied = sendProxyBroadcast(context, proxyHost, port);
                        return proxyApplied;
                    } else {
                        proxyApplied = true;
                    }
                } catch (Exception e) {
                    IxmelorSdk.getInstance().reportError(this.getClass(), e);
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
