/*
 * Gathers network state and device details and submits a SessionInitTask that posts them to the
 * API to obtain an SdkConfig. refreshNetworkState fills the public connection, network-type,
 * fast-network and operator fields. fetchConfig copies those fields into the task at submission
 * time, so refreshNetworkState should be called first or the task carries nulls or stale values.
 * Tasks run one at a time on a lazily created single-thread executor, and the caller gets a Future
 * for the result.
 */
package com.ixmelor.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class ConfigFetcher {
  private static final String TAG = ConfigFetcher.class.getSimpleName();
  private ExecutorService executor;
  private Context context;
  private String clientKey;
  private String appVersion;
  private String packageName;

  /**
   * Sent as ClientLocalIP; nothing in this class assigns it, so the request carries an empty
   * string unless a caller sets it.
   */
  public String localIp = "";
  public boolean fastNetwork;
  public String operatorName;
  public NetworkUtils.ConnectionType connectionType;
  public NetworkUtils.NetworkType networkType;
  /**
   * Receive timeout in milliseconds from the last config applied; -1 until one is.
   */
  public int timeout = -1;

  public ConfigFetcher(Context context, String clientKey, String appVersion, String packageName) {
    this.context = context;
    this.clientKey = clientKey;
    this.appVersion = appVersion;
    this.packageName = packageName;
  }

  /**
   * Also stores the name in operatorName as a side effect; any exception is reported and an empty
   * string is returned.
   */
  private String getOperatorName(Context context) {
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      operatorName = tm.getNetworkOperatorName();
      return operatorName;
    } catch(Exception e) {
      IxmelorSdk.getInstance().reportError(getClass(), e);
    }

    return "";
  }

  /**
   * Synchronized so concurrent first calls create only one executor; later submissions queue
   * behind earlier ones in order.
   */
  public synchronized final Future<SdkConfig> fetchConfig(JSONObject initProperties) {
    if (executor == null) {
      executor = Executors.newSingleThreadExecutor();
    }

    SdkEnvironment.refresh();
    // Submit SessionInitTask to executor
    return executor.submit(new SessionInitTask(initProperties,
            this.clientKey,
            this.appVersion,
            this.packageName,
            SdkEnvironment.getPlatform(),
            DeviceInfo.getDeviceId(),
            DeviceInfo.getDeviceName(),
            DeviceInfo.getSdkVersion(),
            this.connectionType,
            this.networkType,
            this.operatorName,
            this.fastNetwork,
            this.localIp));
  }

  public final void refreshNetworkState() {
    // Grab the type of the active network: wifi, cellular, etc
    NetworkInfo netInfo = NetworkUtils.getActiveNetwork(context);
    // A missing active network maps to NONE and UNKNOWN instead of failing on the null.
    connectionType = netInfo != null ? NetworkUtils.ConnectionType.fromCode(netInfo.getType()) : NetworkUtils.ConnectionType.NONE;
    networkType = netInfo != null ? NetworkUtils.NetworkType.fromCode(netInfo.getSubtype()) : NetworkUtils.NetworkType.UNKNOWN;

    // Job is to change fastNetwork
    boolean isFastNetwork = false;

    // A missing or disconnected network is never fast, and Wi-Fi always is.
    if (netInfo != null && netInfo.isConnected()) {
      int netType = netInfo.getType();
      int netSubtype = netInfo.getSubtype();
      if (netType == ConnectivityManager.TYPE_WIFI) {
        isFastNetwork = true;
      } else if (netType == ConnectivityManager.TYPE_MOBILE) {
        // On mobile only the listed 3G-and-later subtypes count as fast: LTE gives true, while
        // EDGE or any unlisted subtype gives false.
        switch (netSubtype) {
          case TelephonyManager.NETWORK_TYPE_LTE:
          case TelephonyManager.NETWORK_TYPE_HSPAP:
          case TelephonyManager.NETWORK_TYPE_HSPA:
          case TelephonyManager.NETWORK_TYPE_EVDO_0:
          case TelephonyManager.NETWORK_TYPE_EVDO_A:
          case TelephonyManager.NETWORK_TYPE_EVDO_B:
          case TelephonyManager.NETWORK_TYPE_HSDPA:
          case TelephonyManager.NETWORK_TYPE_HSUPA:
          case TelephonyManager.NETWORK_TYPE_UMTS:
          case TelephonyManager.NETWORK_TYPE_EHRPD:
            isFastNetwork = true;
            break;
          case TelephonyManager.NETWORK_TYPE_EDGE:
            isFastNetwork = false;
            break;
          case TelephonyManager.NETWORK_TYPE_CDMA:
          case TelephonyManager.NETWORK_TYPE_1xRTT:
          case TelephonyManager.NETWORK_TYPE_IDEN:
            isFastNetwork = false;
            break;
          default:
            isFastNetwork = false;
            break;
        }
      }
    }
    fastNetwork = isFastNetwork;
    // Refreshing the operator here means a fetchConfig right after this call sends the current
    // carrier name.
    operatorName = getOperatorName(context);
  }
}
