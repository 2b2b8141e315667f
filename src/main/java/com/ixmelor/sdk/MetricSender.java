/*
 * Posts one metrics payload. run adds device, client and type fields to the given JSON object,
 * gzips its text and sends it by HTTPS POST with an authorization header. It then calls onSuccess
 * for a 200 or 204 reply, and onFailure for any other status, an IOException, or a failure while
 * adding the fields. The callbacks run on whichever thread calls run; MetricsStore submits senders
 * to its single-thread executor, so they run there.
 */
package com.ixmelor.sdk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Sends a metrics payload, gzipped, to the metrics endpoint.
 */
public class MetricSender implements Runnable {

  private static final String logTag = MetricSender.class.getSimpleName();
  private JSONObject payload;
  private final String clientKey;
  private final MetricType type;
  private Runnable onSuccess;
  private Runnable onFailure;

  public MetricSender(MetricSender.MetricType type, String clientKey, JSONObject payload,
                      Runnable success, Runnable failure) {
    this.type = type;
    this.clientKey = clientKey;
    this.payload = payload;
    this.onSuccess = success;
    this.onFailure = failure;
  }

  @Override
  public void run() {
    // The caller's object is changed in place. A null payload, which MetricsStore passes when a
    // lone metric fails to build its JSON, still yields a request holding only the common fields.
    JSONObject postData = payload != null ? payload : new JSONObject();

    try {
      postData.put("timestamp", System.currentTimeMillis());
      postData.put("clientkey", clientKey);
      postData.put("os", SdkEnvironment.getInstance().getOsName());
      postData.put("os_ver", Integer.toString(DeviceInfo.getSdkVersion()));
      postData.put("sdk_ver", "3.5.2");
      postData.put("model", URLEncoder.encode(DeviceInfo.getDeviceName(), "UTF-8"));
      // st carries the type's code, for example 1 for EXCEPTION or 4 for INIT_FAILURE.
      postData.put("st", type.code);
    } catch (Exception e) {
      if (onFailure != null) {
        onFailure.run();
      }
      return;
    }

    HttpsURLConnection connection = null;
    try {
      String endpoint = SdkEnvironment.getInstance().getMetricsUrl();
      URL url = new URL(endpoint);
      String auth = IxmelorAuth.secondaryAuthorization();

      connection = (HttpsURLConnection) url.openConnection();
      connection.setUseCaches(false);
      connection.setRequestProperty("Authorization", auth);
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("Content-Encoding", "gzip");
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);

      OutputStream out = connection.getOutputStream();
      GZIPOutputStream zip = new GZIPOutputStream(out);
      zip.write(postData.toString().getBytes());
      // Closing the gzip stream writes its trailer and closes the connection stream beneath it.
      // This has to happen before getResponseCode, or the server gets an incomplete body.
      zip.close();
      out.close();

      // Read response. All errors are ignored
      int responseCode = connection.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
        if (onSuccess != null) {
          onSuccess.run();
        }
      } else {
        new StringBuilder("Unknown error. Response code: ").append(responseCode).append(", msg: ").append(connection.getResponseMessage());
        if (onFailure != null) {
          onFailure.run();
        }
      }
    } catch (IOException e) {
      new StringBuilder("IOException: ").append(e.getMessage());
      if (onFailure != null) {
        onFailure.run();
      }
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  public enum MetricType {
    EXCEPTION(1), RESP_TIME(2), ALERT(3), INIT_FAILURE(4);
    final int code;

    MetricType(int c) {
      this.code = c;
    }
  }
}
