/*
 * Stand-in for the servers that the app's bundled SDKs call, for runs of the app on the JVM, on
 * 127.0.0.1 only. Each gets the plainest answer its SDK reads:
 * - DY (com.weldevex), on the stand-in's HTTP port under /api/: init answers with the section of
 *   the client key it was sent and a user id of its own for the device; events, page views and
 *   the other reports are taken with an empty JSON object;
 * - PribeLix (com.pribelix), under /pribelix/api/v1/: events and tags are taken, config and rich
 *   inbox are empty;
 * - Ixmelor (com.ixmelor), under /ixmelor/: session init and metrics are taken with an empty
 *   JSON object (Ixmelor starts only on Android 7.1 and older: not under Robolectric's API 35);
 * - Bralevo Analytics (the lobby's own tracker), under /analytics/: each event is taken;
 * - EzPush (JSON frames with a four-byte length over a socket, port 18082): a context request gets
 *   a new context id, the other requests an answer of the same name with code 0.
 * Each call is added to the stand-in's request log as "SDK <method> <path>" ("SDK EzPush <message
 * qualifier>" for EzPush), and the body each call sent is kept.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class SdkServers {

    static final int EZPUSH_PORT = 18082;
    private static final String[] HTTP_PREFIXES = {"/api/", "/pribelix/", "/ixmelor/", "/analytics/"};
    private static final String QUALIFIER = "qualifier";
    private static final String RESPONSE = "Response";

    private final List<String> requestLog;
    /** The bodies the SDKs sent, by the log entry of their call. */
    private final Map<String, List<String>> bodies = new ConcurrentHashMap<>();
    /** The user id DY was given for each client key. */
    private final Map<String, String> dyUsers = new ConcurrentHashMap<>();
    private final List<Socket> ezPushClients = new CopyOnWriteArrayList<>();
    private ServerSocket ezPush;

    SdkServers(List<String> requestLog) {
        this.requestLog = requestLog;
    }

    void start(InetAddress host) throws IOException {
        ezPush = new ServerSocket(EZPUSH_PORT, 50, host);
        final Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptEzPush();
            }
        }, "backend-ezpush");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    void stop() {
        try {
            ezPush.close();
            for (Socket client : ezPushClients) {
                client.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        ezPushClients.clear();
    }

    List<String> bodies(String call) {
        final List<String> sent = bodies.get(call);
        return sent == null ? new CopyOnWriteArrayList<String>() : sent;
    }

    /** Answers a call to an SDK server on the HTTP port; false when the path is no SDK's. */
    boolean handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        boolean ours = false;
        for (String prefix : HTTP_PREFIXES) {
            ours |= path.startsWith(prefix);
        }
        if (!ours) {
            return false;
        }
        final String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        final String call = "SDK " + exchange.getRequestMethod() + " " + path;
        record(call, body.isEmpty() ? String.valueOf(exchange.getRequestURI().getRawQuery()) : body);
        String answer = "{}";
        if ("/api/init".equals(path)) {
            final JsonObject init = new JsonObject();
            final String key = clientKey(body);
            String user = dyUsers.get(key);
            if (user == null) {
                user = UUID.randomUUID().toString();
                dyUsers.put(key, user);
            }
            init.addProperty("sectionID", key);
            init.addProperty("userID", user);
            answer = init.toString();
        } else if (path.startsWith("/pribelix/api/v1/rich/")) {
            answer = "[]";
        }
        final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
        return true;
    }

    /** The client key DY's init names. */
    private static String clientKey(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject().get("apiKey").getAsString();
        } catch (RuntimeException e) {
            // no key: one section for all
            return "default";
        }
    }

    private void acceptEzPush() {
        while (!ezPush.isClosed()) {
            try {
                final Socket socket = ezPush.accept();
                ezPushClients.add(socket);
                final Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serveEzPush(socket);
                    }
                }, "backend-ezpush-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveEzPush(Socket socket) {
        try {
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                final byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                final String message = new String(frame, StandardCharsets.UTF_8);
                final JsonObject request = JsonParser.parseString(message).getAsJsonObject();
                final String qualifier = request.get(QUALIFIER).getAsString();
                record("SDK EzPush " + qualifier, message);
                if (qualifier.endsWith("/heartbeatRequest")) {
                    continue;
                }
                // "x/registerDevice/1.0" and "x/createContextRequest" are answered as
                // "x/registerDeviceResponse" and "x/createContextResponse"
                final String name = qualifier.replaceAll("/\\d+(\\.\\d+)*$", "").replaceAll("Request$", "");
                final JsonObject answer = new JsonObject();
                answer.addProperty(QUALIFIER, name + RESPONSE);
                final JsonObject data = new JsonObject();
                if (name.endsWith("/createContext")) {
                    data.addProperty("contextId", UUID.randomUUID().toString());
                } else {
                    data.addProperty("code", 0);
                    data.addProperty("message", "OK");
                }
                answer.add("data", data);
                final byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
                synchronized (out) {
                    out.writeInt(bytes.length);
                    out.write(bytes);
                    out.flush();
                }
            }
        } catch (IOException | RuntimeException e) {
            // the app closed the channel or sent what no EzPush server reads
        } finally {
            ezPushClients.remove(socket);
        }
    }

    private void record(String call, String body) {
        List<String> sent = bodies.get(call);
        if (sent == null) {
            sent = new CopyOnWriteArrayList<>();
            bodies.put(call, sent);
        }
        sent.add(body);
        requestLog.add(call);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
