/*
 * Reacts to connectivity broadcasts by switching the SDK's proxy routing off when no network is
 * connected and back on when one is. On connect, it classifies the active network into numeric
 * type, subtype, country and operator codes and passes them to the native proxy. It then refreshes
 * the config fetcher and restarts the health checker, whose first healthy check re-enables the
 * proxy selector and the WebView proxy. Exceptions other than SecurityException are reported and
 * reset the SDK.
 */
package com.ixmelor.sdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixmelor.cproxy.CProxyJNI;

@SuppressLint("NewApi")
public final class NetworkChangeReceiver extends BroadcastReceiver {
    public static final String TAG = NetworkWaitReceiver.class.getSimpleName();

    private CProxyJNI proxy;
    private ConfigFetcher configFetcher;
    private HealthChecker healthChecker;
    private IxmelorProxySelector proxySelector;
    private WebViewProxySetter webViewProxySetter;

    public NetworkChangeReceiver(CProxyJNI proxy, ConfigFetcher configFetcher, HealthChecker healthChecker,
                                 IxmelorProxySelector proxySelector, WebViewProxySetter webViewProxySetter) {
        this.proxy = proxy;
        this.configFetcher = configFetcher;
        this.healthChecker = healthChecker;
        this.proxySelector = proxySelector;
        this.webViewProxySetter = webViewProxySetter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // A null network or one that is not connected counts as offline.
            NetworkInfo activeNetwork = NetworkUtils.getActiveNetwork(context);
            if (activeNetwork == null || !activeNetwork.isConnected()) {

                // When offline, polling stops first, then the proxy selector and WebView fall back
                // to direct connections, so nothing waits on an unreachable proxy.
                if (healthChecker != null) healthChecker.stop();

                if (proxySelector != null) proxySelector.enabled = false;

                if (webViewProxySetter != null) webViewProxySetter.resetProxy();

            } else {
                new StringBuilder("Network connected with type: ").append(activeNetwork.getType())
                        .append(". Resuming routing to CPX.");

                // Each value stays 0 for anything not matched below, and 0 is what reaches the
                // native side.
                int metadataType = 0;
                int metadataSubtype = 0;
                int metadataMcc = 0;
                int metadataMnc = 0;

                if (proxy != null) {

                    // The network is looked up a second time; if it is no longer connected, type 1
                    // is sent.
                    NetworkInfo ni = NetworkUtils.getActiveNetwork(context);

                    if (ni != null) {
                        if (!ni.isConnected()) {
                            metadataType = 1;
                        } else {

                            // Transport types map to native codes: Wi-Fi gives 3, plain mobile 2
                            // and ethernet 11, and an unlisted type leaves 0.
                            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                                metadataType = 2;
                            } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                                metadataType = 3;
                            } else if (ni.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                                metadataType = 9;
                            } else if (ni.getType() == ConnectivityManager.TYPE_DUMMY) {
                                metadataType = 10;
                            } else if (ni.getType() == ConnectivityManager.TYPE_ETHERNET) {
                                metadataType = 11;
                            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE_DUN) {
                                metadataType = 6;
                            } else if (ni.getType() == ConnectivityManager.TYPE_WIMAX) {
                                metadataType = 8;
                            }

                            // On API 23 and later, the capabilities of the active network override
                            // the type, with MMS checked before SUPL. For example, a cellular
                            // network that lists the MMS capability is sent as 4, not 2.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                // getActiveNetwork exists only from API 23, which is why this
                                // branch requires SDK_INT above 22.
                                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

                                if (capabilities != null) {
                                    if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_MMS)) {
                                        metadataType = 4;
                                    } else if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_SUPL)) {
                                        metadataType = 5;
                                    }
                                }

                            } else {
                                // Below API 23, the legacy mobile types are read directly: HIPRI
                                // gives 7, MMS 4 and SUPL 5.
                                if (ni.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                                    metadataType = 7;
                                } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE_MMS) {
                                    metadataType = 4;
                                } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
                                    metadataType = 5;
                                }
                            }

                            // Only the cellular codes (2, 4, 5, 6, 7) carry a radio subtype and
                            // operator codes; other types send 0 for all three.
                            if (metadataType == 2 || metadataType == 6 || metadataType == 7 || metadataType == 4 || metadataType == 5) {

                                int subType = ni.getSubtype();

                                // Older radio technologies map to codes 1 through 10 and 16, and
                                // an unmatched subtype leaves 0.
                                if (subType == TelephonyManager.NETWORK_TYPE_1xRTT) //1xRTT
                                    metadataSubtype = 7;
                                else if (subType == TelephonyManager.NETWORK_TYPE_CDMA) //CDMA
                                    metadataSubtype = 4;
                                else if (subType == TelephonyManager.NETWORK_TYPE_EDGE) //EDGE
                                    metadataSubtype = 2;
                                else if (subType == TelephonyManager.NETWORK_TYPE_EVDO_0) //EVDO_0
                                    metadataSubtype = 5;
                                else if (subType == TelephonyManager.NETWORK_TYPE_EVDO_A) //EVDO_A
                                    metadataSubtype = 6;
                                else if (subType == TelephonyManager.NETWORK_TYPE_GPRS) //GPRS
                                    metadataSubtype = 1;
                                else if (subType == TelephonyManager.NETWORK_TYPE_GSM) //GSM
                                    metadataSubtype = 16;
                                else if (subType == TelephonyManager.NETWORK_TYPE_HSDPA) //HSDPA
                                    metadataSubtype = 8;
                                else if (subType == TelephonyManager.NETWORK_TYPE_HSPA) //HSPA
                                    metadataSubtype = 10;
                                else if (subType == TelephonyManager.NETWORK_TYPE_HSUPA) //HSUPA
                                    metadataSubtype = 9;
                                else if (subType == TelephonyManager.NETWORK_TYPE_UMTS) //UMTS
                                    metadataSubtype = 3;

                                // This second chain covers codes 11 to 15. Each subtype constant
                                // matches a branch in only one of the two chains, so it never
                                // overwrites a match from the first.
                                if (subType == TelephonyManager.NETWORK_TYPE_EHRPD) //EHRPD
                                    metadataSubtype = 14;
                                else if (subType == TelephonyManager.NETWORK_TYPE_EVDO_B) //EVDO_B
                                    metadataSubtype = 12;
                                else if (subType == TelephonyManager.NETWORK_TYPE_HSPAP) //HSPAP
                                    metadataSubtype = 15;
                                else if (subType == TelephonyManager.NETWORK_TYPE_IDEN) //IDEN
                                    metadataSubtype = 11;
                                else if (subType == TelephonyManager.NETWORK_TYPE_LTE) //LTE
                                    metadataSubtype = 13;

                                // The operator string is the MCC followed by the MNC; for example,
                                // "310260" gives MCC 310 and MNC 260, and "23415" gives 234 and
                                // 15.
                                String mccmnc = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();

                                // A null or empty operator yields 0. A string shorter than three
                                // characters, or one holding non-digits, throws, and the outer
                                // catch then reports the error and resets the SDK.
                                metadataMcc = mccmnc != null && !mccmnc.isEmpty() ? Integer.parseInt(mccmnc.substring(0, 3)) : 0;

                                String mncmcc = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();

                                metadataMnc = mncmcc != null && !mncmcc.isEmpty() ? Integer.parseInt(mncmcc.substring(3)) : 0;
                            }
                        }
                    }

                    // Sent on every connect, even when nothing matched and all four values are 0.
                    CProxyJNI.setDeviceNetwork(metadataType, metadataSubtype, metadataMcc, metadataMnc);

                    try {
                        // A failure here is swallowed so that the config refresh and the health
                        // checker restart still happen.
                        CProxyJNI.applyValue(5, 1);
                    } catch (Exception ignored) {
                    }
                }

                if (configFetcher != null) configFetcher.refreshNetworkState();

                // The callback reads proxySelector and webViewProxySetter without null checks, unlike
                // the disconnect branch.
                if (healthChecker != null) healthChecker.start(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the health checker thread after its first healthy check, so
                        // routing resumes only once the native proxy reports status 0.
                        proxySelector.enabled = true;

                        webViewProxySetter.applyProxy(false);
                    }
                });
            }
        } catch (Exception e) {
            // A SecurityException is dropped without reporting or reset; any other exception
            // resets the SDK.
            if (!(e instanceof SecurityException)) {
                new StringBuilder("NMConnectivity change issue: ").append(e.getMessage());
                IxmelorSdk.getInstance().reportError(getClass(), e);
                IxmelorSdk.getInstance().reset();
            }
        }
    }
}
