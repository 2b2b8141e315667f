/*
 * Runs one round of UDP latency measurement per call to run, and skips the round when less than a
 * quarter of the maximum heap is free. It posts a request to the work URL and keeps up to
 * scheduler.maxTargets UDP targets from the reply. It then sends count numbered packets to each
 * target, times the replies, and posts per-target times in milliseconds or "timeout" to the
 * reply's result URL. Network I/O failures are only logged; other failures report the error and
 * disable the scheduler.
 */
package com.ixmelor.sdk;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches POP measurement work, pings the listed targets over UDP
 * and posts the measured round trip times back.
 */
class PopWorkTask implements Runnable {

  private static final String logTag = PopWorkTask.class.getSimpleName();
  private final WorkScheduler scheduler;
  private final String userAgent;

  PopWorkTask(WorkScheduler scheduler, String userAgent) {
    this.scheduler = scheduler;
    this.userAgent = userAgent;
  }

  /**
   * Attempts to fetch POP work from the API endpoint.
   * @return JSONObject containing the work. If unsuccessful, it returns null
   */
  private JSONObject fetchWork() {
    // Returns null on 204, on any other non-200 status or on an IOException. A malformed body or
    // any other exception also returns null but disables the scheduler.
    JSONObject remotePingWork = null;

    HttpsURLConnection connection = null;
    try {
      JSONObject postData = new JSONObject();
      postData.put("romer-version", 1);
      postData.put("max-targets", scheduler.maxTargets);
      postData.put("device-id", DeviceInfo.getDeviceId());

      JSONArray protocolsJa = new JSONArray();
      for (PopWorkTask.PingProtocol s : PopWorkTask.PingProtocol.values()) {
        // Advertises each protocol with version 1, e.g. "rping/udp/1", a form
        // PingProtocol.fromString accepts.
        protocolsJa.put(s.name + "/1");
      }
      postData.put("supported-protocols", protocolsJa);

      String configUrl = SdkEnvironment.getInstance().getPopWorkUrl();
      URL url = new URL(configUrl);
      connection = (HttpsURLConnection) url.openConnection();
      connection.setUseCaches(false);
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      OutputStream out = connection.getOutputStream();
      out.write(postData.toString().getBytes());
      out.close();

      // Read response. All errors are ignored
      int responseCode = connection.getResponseCode();
      // A 204 reply means there is no work, so its empty body is not parsed.
      if (responseCode == HttpURLConnection.HTTP_OK) {
        InputStream in = connection.getInputStream();
        String response = NetworkUtils.readStream(new BufferedInputStream(in));
        remotePingWork = new JSONObject(response);
      } else if (responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
        new StringBuilder("Unknown error. Response code: ").append(responseCode).append(", msg: ").append(connection.getResponseMessage());
      }
    } catch (IOException e) {
      new StringBuilder("Unable to fetch work: ").append(e.getMessage());
    } catch (Exception e) {
      IxmelorSdk.getInstance().reportError(getClass(), e);
      scheduler.disable();
    }
    if (connection != null) {
      connection.disconnect();
    }
    return remotePingWork;
  }

  @Override
  public void run() {
    // Round results
    JSONObject roundResults = new JSONObject();

    // Targets and their results. key = target identifier, value = ping results
    JSONObject targetResults = new JSONObject();

    Map<String, Long[]> rawResults = new HashMap<String, Long[]>();

    Runtime rt = Runtime.getRuntime();

    // Both values are in bytes, and ratio is the free share of the maximum heap. For example, 200
    // MiB used of 256 MiB gives 0.22, so the round is skipped.
    long usedMB = (rt.totalMemory() - rt.freeMemory());
    long maxHeapSizeMB = rt.maxMemory();
    double ratio = ((maxHeapSizeMB - usedMB) / (double) maxHeapSizeMB);

    if (ratio > 0.25) {
      try {
        JSONObject work = fetchWork();
        // getString throws if summary is missing; that reaches the outer catch and disables the
        // scheduler.
        if (work == null || !work.getString("summary").equals("OK")) {
          return; // No work to do
        }

        roundResults.put("romer-version", 1);
        roundResults.put("work-id", work.getString("work-id"));
        String rpingBody = work.getString("rping-body");
        JSONObject targets = work.getJSONObject("targets");

        List<PopWorkTask.PingTarget> pingTargets = new ArrayList<PopWorkTask.PingTarget>();

        // Stops once maxTargets valid targets are kept; skipped targets do not count toward the
        // limit.
        for (int i = 0; i < targets.length() && pingTargets.size() < scheduler.maxTargets; i++) {
          String targetId = targets.names().getString(i);
          JSONObject target = targets.getJSONObject(targetId);

          int ipingCount = target.getInt("count");
          PopWorkTask.PingProtocol pingType = PopWorkTask.PingProtocol.fromString(target.getString("protocol"));
          // fromString returns null for unknown protocols or versions above 1, so those targets,
          // and ones with a count of zero or less, are skipped.
          if (ipingCount <= 0 || pingType != PopWorkTask.PingProtocol.UDP) {
            new StringBuilder("Unsupported ping type: ").append(pingType).append(" or invalid ping count: ").append(ipingCount);
            continue;
          }

          pingTargets.add(new PopWorkTask.PingTarget(
                  targetId,
                  target.getString("IPv4"),
                  target.getInt("port"),
                  PopWorkTask.PingProtocol.fromString(target.getString("protocol")),
                  rpingBody,
                  target.getInt("count")));
          // One slot per expected reply, indexed by sequence number minus one; slots left null are
          // reported as "timeout".
          rawResults.put(targetId, new Long[ipingCount]);
        }

        if (pingTargets.size() == 0) {
          return; // No valid targets exist. Even though work was received, return nothing,
          // so the rest of the method can be skipped. Results will not be sent back
        }

        String resultUrl = work.getString("result-url");

        JSONObject packetBody = new JSONObject();
        packetBody.put("v", 1);
        packetBody.put("t", "req");

        // allPackets.get(i) holds the packet with sequence i+1 for every target, so sending goes
        // round the targets one sequence at a time. For example, targets A with 2 packets and B
        // with 3 give [A1,B1], [A2,B2], [B3].
        List<List<DatagramPacket>> allPackets = new ArrayList<List<DatagramPacket>>();
        Map<String, String> pings = new HashMap<String, String>();

        for (PopWorkTask.PingTarget target : pingTargets) {

          // The IPv4 string is resolved here, and replies are matched by this resolved address, so
          // two targets on one address share a key and the later id wins.
          InetSocketAddress address = new InetSocketAddress(target.ipAddress, target.port);
          // Map each target address to its identifier
          pings.put(address.getAddress().getHostAddress(), target.id);
          // Every packet carries the same rping-body; only the sequence number s changes.
          packetBody.put("b", target.rpingBody);
          JSONObject packetJson = new JSONObject();

          for (int i = 0; i < target.count; i++) {
            packetBody.put("s", i + 1);
            packetJson.put("rping", packetBody);

            // The packet bytes are taken now, because packetBody and packetJson are reused and
            // changed on the next pass.
            byte[] sendData = packetJson.toString().getBytes();
            if (allPackets.size() < (i + 1)) {
              allPackets.add(new ArrayList<DatagramPacket>());
            }
            allPackets.get(i).add(new DatagramPacket(sendData, sendData.length, address));
          }
          new StringBuilder("Added packets for target ").append(address.getHostName()).append(".");
        }

        DatagramSocket clientSocket = new DatagramSocket();
        try {
        // A receive that gets no data for 5 seconds throws, the exception is ignored, and the loop
        // then checks the deadline again.
        clientSocket.setSoTimeout(5000); // in millis. Used for receiving only

        // Start measuring time from now
        long now = System.nanoTime();
        // Receive window, in nanoseconds
        long deadline = 705032704L + now;

        int packetsSent = 0;
        int packetsReceived = 0;

        // Send packets
        for (int i = 0; i < allPackets.size(); i++) {
          for (DatagramPacket packet : allPackets.get(i)) {
            try {
              clientSocket.send(packet);
              packetsSent++;
            } catch (IOException e) {
            }
          }
        }

        // The receive loop below ends when packetsReceived reaches packetsSent or the deadline has
        // passed.
        new StringBuilder("Sent ").append(packetsSent).append(" packets.");

        // Receive all responses
        while (System.nanoTime() < deadline && packetsReceived < packetsSent) {
          // Replies longer than 256 bytes are cut to fit the buffer.
          DatagramPacket receivePacket = new DatagramPacket(new byte[256], 256);
          try {
            clientSocket.receive(receivePacket);
          } catch (IOException e) {
          }

          // Parse the response as JSON.
          if (receivePacket.getAddress() != null) {
            // The address is still null after a timed-out receive, so only real replies get here;
            // a reply from an unknown address gives a null id and is ignored.
            String receivedPing = pings.get(receivePacket.getAddress().getHostAddress());
            try {
              JSONObject response = new JSONObject(new String(receivePacket.getData()));
              response = response.getJSONObject("rping");
              int s = response.getInt("s");
              Long[] durations = receivedPing != null ? rawResults.get(receivedPing) : null;
              // s must lie in 1..count for that target; replies that fail to parse are logged and
              // dropped.
              if (s > 0 && durations != null && s <= durations.length) {
                new StringBuilder("Received packet ").append(s)
                        .append(" for target ").append(receivedPing)
                        .append(" from ").append(receivePacket.getAddress().getHostAddress());
                // Time counts from now, which is taken before the send loop and not at this
                // packet's own send, so it includes the time spent sending earlier packets.
                durations[s - 1] = (System.nanoTime() - now);
                // A repeated reply for the same sequence overwrites its time and is counted again,
                // so duplicates can end the loop before other replies arrive.
                packetsReceived++;
              }
            } catch (JSONException e) {
              new StringBuilder("Invalid packet response. Exception ").append(e.getMessage());
            }
          }
        }
        } finally {
          clientSocket.close();
        }

        // Compose JSON
        for (Map.Entry entry : rawResults.entrySet()) {
          String targetId = (String) entry.getKey();
          Long[] durationsNano = (Long[]) entry.getValue();

          JSONObject jsonResult = new JSONObject();
          JSONArray results = new JSONArray();

          // Locale.ROOT keeps "." as the decimal point, and CEILING rounds up at three decimals:
          // 12345678 ns is 12.345678 ms and is reported as "12.346".
          DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
          df.setRoundingMode(RoundingMode.CEILING);
          for (int idx = 0; idx < durationsNano.length; idx++) {
            // Null slots never got a reply; a zero or negative time is also reported as "timeout".
            if (durationsNano[idx] != null && durationsNano[idx] > 0) {
              results.put(idx, df.format(durationsNano[idx] / 1E06));
            } else {
              results.put(idx, "timeout");
            }
          }


          jsonResult.put("results", results);
          targetResults.put(targetId, jsonResult);
        }
        roundResults.put("targets", targetResults);

        new StringBuilder("Sending work results:\n").append(roundResults.toString());

        // Send post
        HttpsURLConnection connection = null;
        try {
          URL url = new URL(resultUrl);
          connection = (HttpsURLConnection) url.openConnection();
          connection.setRequestProperty("Content-Type", "application/json");
          connection.setRequestProperty("User-Agent", userAgent);
          connection.setRequestMethod("POST");
          connection.setDoOutput(true);
          OutputStream out = connection.getOutputStream();
          out.write(roundResults.toString().getBytes());
          out.close();

          int responseCode = connection.getResponseCode();
          // Result-post errors are only logged; nothing is retried, and the round ends either way.
          if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
            new StringBuilder("Unknown error. Response code: ").append(responseCode).append(", msg: ").append(connection.getResponseMessage());
          }
        } catch (IOException e) {
          new StringBuilder("Unable to send work results: ").append(e.getMessage());
        } catch (Exception e) {
          IxmelorSdk.getInstance().reportError(getClass(), e);
          // Errors other than IOException disable the scheduler, for example an http result URL
          // whose connection cannot be cast to HttpsURLConnection.
          scheduler.disable();
        }
        if (connection != null) {
          connection.disconnect();
        }
      } catch (Exception e) {
        // Reached by JSON errors in the work reply, by socket creation failures and by any other
        // unexpected error in the round.
        new StringBuilder("Encountered an exception while taking POP measurements: ").append(e.getMessage()).append(". Disabling module.");
        IxmelorSdk.getInstance().reportError(getClass(), e);
        scheduler.disable();
      }
    }
  }

  /**
   * One validated target; count is both the number of packets sent to it and the length of its
   * result array.
   */
  final class PingTarget {
    final String id;
    final String ipAddress;
    final PingProtocol protocol;
    final int port;
    final String rpingBody;
    final int count;

    PingTarget(String id, String ipAddress, int port, PingProtocol protocol, String rpingBody, int count) {
      this.id = id;
      this.ipAddress = ipAddress;
      this.protocol = protocol;
      this.port = port;
      this.rpingBody = rpingBody;
      this.count = count;
    }
  }

  enum PingProtocol {
    UDP("rping/udp");

    private String name;

    PingProtocol(String s) {
      name = s;
    }

    /**
     * Accepts a value that contains the protocol name and splits into exactly three parts with a
     * version of 1 or less. "rping/udp/1" gives UDP, while "rping/udp/2", "rping/udp" and
     * "rping/udp/x" give null.
     */
    static PingProtocol fromString(String val) {
      for (PingProtocol p : PingProtocol.values()) {
        if (val.contains(p.name)) {
          String[] v = val.split("/");
          try {
            if (v.length == 3 && Integer.parseInt(v[2]) <= 1) {
              return p;
            }
          } catch (NumberFormatException e) {
            // invalid version, treated as unsupported
          }
          return null;
        }
      }
      return null;
    }
  }
}
