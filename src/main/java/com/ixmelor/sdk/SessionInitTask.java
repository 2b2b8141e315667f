/*
 * Callable that posts app, device and network details over HTTPS to the configured API endpoint
 * and parses the JSON reply into an SdkConfig. call() delegates to fetchSession. It builds a
 * form-encoded body from the caller's init properties followed by the fixed fields, writes it, and
 * reads the reply on HTTP 200. Failures are reported through IxmelorSdk and leave the result null,
 * and so does a reply that fails to parse as a config. The active flag is checked before
 * connecting, before writing and after the request; when false the method returns null.
 */
package com.ixmelor.sdk;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInitTask implements Callable {

  public static final String TAG = SessionInitTask.class.getSimpleName();
  private final Runnable completionCallback = null;
  private boolean active = true;
  private JSONObject initProperties;

  // Configure
  private String clientKey;
  private String appVersion;
  private String packageName;
  private String platform;

  // Device Info
  private String deviceId;
  private String model;
  private int osVersion;

  // Network Info
  private NetworkUtils.ConnectionType connectionType;
  private NetworkUtils.NetworkType networkType;
  private String networkOperator;
  private boolean fastNetwork;
  private String localIp;

  private SdkConfig response;

  /**
   * Names of the fields this task sends itself; init properties with these keys are dropped so
   * they cannot duplicate or override them.
   */
  private static HashSet<String> RESERVED_KEYS = new HashSet<>();

  static {
    RESERVED_KEYS.add("AppVersion");
    RESERVED_KEYS.add("PackageName");
    RESERVED_KEYS.add("Platform");
    RESERVED_KEYS.add("ClientKey");
    RESERVED_KEYS.add("DeviceID");
    RESERVED_KEYS.add("Model");
    RESERVED_KEYS.add("OSVersion");
    RESERVED_KEYS.add("NetworkType");
    RESERVED_KEYS.add("NetworkSubType");
    RESERVED_KEYS.add("NetworkOperator");
    RESERVED_KEYS.add("SDKVersion");
    RESERVED_KEYS.add("IsFastNetwork");
    RESERVED_KEYS.add("ClientLocalIP");
  }

  public SessionInitTask(JSONObject start, String ClientKey,
                         String AppVersion, String PackageName, String Platform,
                         String DeviceID, String Model, int OSVersion,
                         NetworkUtils.ConnectionType NetworkType, NetworkUtils.NetworkType NetworkSubType,
                         String NetworkOperator, boolean FastNetwork, String Ip) {
    initProperties = start;
    clientKey = ClientKey;
    appVersion = AppVersion;
    packageName = PackageName;
    platform = Platform;
    deviceId = DeviceID;
    model = Model;
    osVersion = OSVersion;
    connectionType = NetworkType;
    networkType = NetworkSubType;
    networkOperator = NetworkOperator;
    fastNetwork = FastNetwork;
    localIp = Ip;
  }

  /**
   * Returns the parsed config. It returns null if the task is inactive, the request throws, the
   * status is not 200, or the body is not a usable config.
   */
  private SdkConfig fetchSession()
  {
    if (!this.active) return null;

    HttpsURLConnection connection = null;
    // The label lets nested handlers abandon the request with break request, which runs the
    // finally block and then returns whatever response holds.
    request:
    try {
      String authorization = IxmelorAuth.primaryAuthorization();
      SdkEnvironment.refresh();
      String apiUrl = SdkEnvironment.getApiUrl();
      URL url = new URL(apiUrl);
      connection = (HttpsURLConnection)url.openConnection();
      connection.setUseCaches(false);
      connection.setRequestProperty("Authorization", authorization);
      SdkEnvironment.refresh();
      // Read and connect timeouts come from SdkEnvironment; a timeout surfaces as an IOException
      // handled below.
      connection.setReadTimeout(SdkEnvironment.getReadTimeout());
      SdkEnvironment.refresh();
      connection.setConnectTimeout(SdkEnvironment.getConnectTimeout());
      connection.setRequestMethod("POST");
      connection.setDoInput(true);
      connection.setDoOutput(true);

      // Add post parameters
      Uri.Builder builder = new Uri.Builder();
      if (!this.active) return null;

      if (initProperties != null) {
        // A JSONException while reading any property aborts the whole request, not just that key.
        Iterator it = initProperties.keys();
        while (it.hasNext()) {
          String key = (String) it.next();
          try {
            String value = initProperties.getString(key);
            if (!RESERVED_KEYS.contains(key)) {
              builder = builder.appendQueryParameter(key, value);
            }
          } catch (JSONException e) {
            Logger.error(TAG, "Invalid init property: " + key);
            break request;
          }
        }
      }

      // Fixed fields are appended after the custom ones; since reserved names were filtered above,
      // each appears once.
      builder = builder.appendQueryParameter("AppVersion", appVersion)
              .appendQueryParameter("PackageName", packageName)
              .appendQueryParameter("Platform", platform);
      builder = builder.appendQueryParameter("ClientKey", clientKey)
              .appendQueryParameter("DeviceID", deviceId)
              .appendQueryParameter("Model", model).
                      appendQueryParameter("OSVersion", Integer.toString(osVersion))
              .appendQueryParameter("NetworkType", connectionType.toString())
              .appendQueryParameter("NetworkSubType", connectionType ==
                      NetworkUtils.ConnectionType.WIFI ? "WIFI" : networkType.toString())
              .appendQueryParameter("NetworkOperator", networkOperator)
              .appendQueryParameter("SDKVersion", "3.5.2")
              .appendQueryParameter("IsFastNetwork", fastNetwork ? "1" : "0")
              .appendQueryParameter("ClientLocalIP", localIp);

      // getEncodedQuery gives the percent-encoded key=value pairs joined by ampersands, such as
      // a=1&b=x%20y, and that string is used as the POST body.
      String query = builder.build().getEncodedQuery();
      OutputStream os = connection.getOutputStream();
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
      writer.write(query);
      writer.flush();
      writer.close();
      os.close();

      int responseCode = connection.getResponseCode();
      // Only HTTP 200 is parsed; any other status is reported as an API fetch failure and the
      // result stays null.
      if (responseCode == HttpsURLConnection.HTTP_OK) {
        InputStream inputStream = connection.getInputStream();
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        String response = NetworkUtils.readStream(bufferedInputStream);

        try {
          JSONObject jsonObject = new JSONObject(response);
          // The config is built only while the task is still active; a reply that arrives after
          // deactivation is discarded.
          if (this.active) {
            this.response = new SdkConfig(jsonObject);

            // SdkConfig signals its own parse failure through parsed; the half-built object is
            // dropped so callers get null.
            if (!this.response.parsed) {
              this.response = null;
              break request;
            }
            if (!this.response.parsed) break request;
          }
          bufferedInputStream.close();
        } catch (JSONException e) {
          new StringBuilder("Invalid JSON error: ").append(e.getMessage());
          IxmelorSdk.getInstance().reportEvent("Invalid JSON for API response: " + e.getMessage(), InitFailureMetrics
                  .InitFailureReason.API_FETCH_FAILURE);
        }
      } else {
        IxmelorSdk.getInstance().reportEvent("Invalid API response code: " + responseCode,
                InitFailureMetrics.InitFailureReason.API_FETCH_FAILURE);
        new StringBuilder("Unknown error. Response code: ").append(responseCode).append(", msg: ")
                .append(connection.getResponseMessage());
      }
    } catch (IOException e) {
      new StringBuilder("IOException (NMSessionInitTask): ").append(e.getMessage());
      // Connection, timeout and stream failures land here as fetch-failure events; any other
      // exception goes to reportError.
      IxmelorSdk.getInstance().reportEvent("IOException getting API response: " + e.getMessage(),
              InitFailureMetrics.InitFailureReason.API_FETCH_FAILURE);
    } catch (Exception e) {
      new StringBuilder("Exception (NMSessionInitTask): ").append(e.getMessage());
      IxmelorSdk.getInstance().reportError(this.getClass(), e);
    } finally {
      // Releases the connection on every path, including the break request exits.
      if (connection != null) {
        connection.disconnect();
      }
    }
    // Checked again after the request so a task deactivated mid-flight returns null.
    if (!this.active) return null;
    if (this.completionCallback != null) {
      this.completionCallback.run();
    }
    return this.response;
  }

  @Override
  public Object call() {
    return this.fetchSession();
  }
}
