/*
 * Sends one batch of request stats as a single JSON payload, gzip-compressed and POSTed over HTTPS
 * to the stats URL. The run method builds the payload from the batch together with device, app and
 * sdk details, then opens the connection and writes the body. A null or empty batch returns before
 * any network work. A JSON or encoding error is reported to the sdk and stops the task before it
 * connects. The finally block disconnects the connection whenever one was opened.
 */
package com.ixmelor.sdk;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsDispatchTask implements Runnable {
  private static final String tag = StatsDispatchTask.class.getSimpleName();
  private JSONArray stats;
  private String appVersion;
  private String deviceId;
  private String deviceModel;
  private String clientKey;
  private String clientIp;
  private boolean passthru;
  private boolean tlsWarmup;
  private int osVersion;
  private int spareConn;

  public StatsDispatchTask(JSONArray stats, String clientKey, String appVersion,
                           String deviceId, String deviceModel, int osVersion, 
                           String clientIp, boolean passthru, boolean tlsWarmup, int spareConn) {
    this.stats = stats;
    this.clientKey = clientKey;
    this.appVersion = appVersion;
    this.clientIp = clientIp;
    this.deviceId = deviceId;
    this.deviceModel = deviceModel;
    this.osVersion = osVersion;
    this.passthru = passthru;
    this.tlsWarmup = tlsWarmup;
    this.spareConn = spareConn;
  }

  @Override
  public void run() {
    // Returns early so that no empty request is ever posted.
    if(this.stats == null || this.stats.length() == 0) {
      return;
    }

    // Debug messages are built but not emitted
    new StringBuilder("Number of stats: ").append(stats.length());

    JSONObject payload = new JSONObject();
    try {
      payload.put("requests", this.stats);
      payload.put("clientkey", this.clientKey);
      SdkEnvironment.getInstance();
      payload.put("os", SdkEnvironment.getOsName());
      payload.put("os_ver", Integer.toString(this.osVersion));
      // The device model is URL-encoded as UTF-8 before it goes into the JSON.
      payload.put("model", URLEncoder.encode(this.deviceModel, "UTF-8"));
      payload.put("app_ver", this.appVersion);
      payload.put("sdk_ver", "3.5.2");
      payload.put("device_id", this.deviceId);
      payload.put("clientip", this.clientIp);
      payload.put("passthru", this.passthru);
      payload.put("tls_warmup", this.tlsWarmup);
      payload.put("spare_conn", this.spareConn);
    } catch (JSONException | UnsupportedEncodingException e) {
      // Returning here means no connection is opened for a payload that could not be built.
      IxmelorSdk.getInstance().reportError(this.getClass(), e);
      return;
    }

    HttpsURLConnection conn = null;
    try {
      SdkEnvironment.getInstance();
      URL url = new URL(SdkEnvironment.getStatsUrl());
      // The Authorization value comes from IxmelorAuth and is set as a header before any data is
      // written.
      String authHeaderValue = IxmelorAuth.secondaryAuthorization();
      conn = (HttpsURLConnection) url.openConnection();
      conn.setUseCaches(false);
      conn.setRequestProperty("Authorization", authHeaderValue);
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Content-Encoding", "gzip");
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);

      OutputStream outstream = conn.getOutputStream();
      GZIPOutputStream zout = new GZIPOutputStream(outstream);
      zout.write(payload.toString().getBytes());
      // Closing the gzip stream writes its trailer, and this must happen before the response is
      // read, or the server receives an incomplete body.
      zout.close();
      outstream.close();

      int responseCode = conn.getResponseCode();

      // Codes 200 and 204 count as success. Any other code only builds a message, and the batch is
      // not resent.
      if (responseCode != 200 && (responseCode != 204)) {
        new StringBuilder("Unknown error. Response code: ").append(responseCode)
                .append(", msg: ").append(conn.getResponseMessage());
      }

      new StringBuilder("Sent ").append(stats.length())
              .append(" stats and received response code: ").append(responseCode);

    } catch (IOException e) {
      // I/O failures are only built into a message and are not passed to the error reporter,
      // unlike other exceptions.
      new StringBuilder("IOException (NMRequestStatsDispatchTask): ").append(e.getMessage());
    } catch (Exception e) {
      IxmelorSdk.getInstance().reportError(this.getClass(), e);
    } finally {
      // conn stays null if opening the connection failed, so disconnect runs only for a connection
      // that was actually opened.
      if (conn != null) {
        conn.disconnect();
      }
    }
  }
}
