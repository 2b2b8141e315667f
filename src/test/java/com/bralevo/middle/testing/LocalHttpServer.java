package com.bralevo.middle.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1 for the tests: serves fixed answers by path and records the
 * requests it got ("METHOD path?query" and the bodies).
 */
public final class LocalHttpServer implements AutoCloseable {

    /**
     * Fixed response for one path: a status, a body sent as UTF-8 and headers added as given.
     */
    public static final class Answer {
        final int status;
        final String body;
        final Map<String, String> headers;

        public Answer(int status, String body, Map<String, String> headers) {
            this.status = status;
            this.body = body;
            this.headers = headers;
        }
    }

    private final HttpServer server;
    /**
     * The handler runs on the server's thread while tests read and write from their own, so the
     * map and both lists are synchronized.
     */
    private final Map<String, Answer> answers = Collections.synchronizedMap(new HashMap<String, Answer>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    public LocalHttpServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 leaves the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The raw query keeps its percent-encoding, so the logged line shows it as it was
                // sent.
                String query = exchange.getRequestURI().getRawQuery();
                String path = exchange.getRequestURI().getPath();
                requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
                bodies.add(readAll(exchange.getRequestBody()));
                Answer answer = answers.get(path);
                if (answer == null) {
                    answer = new Answer(404, "not found", Collections.<String, String>emptyMap());
                }
                for (Map.Entry<String, String> header : answer.headers.entrySet()) {
                    exchange.getResponseHeaders().add(header.getKey(), header.getValue());
                }
                byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
                boolean head = "HEAD".equals(exchange.getRequestMethod());
                // −1 tells HttpExchange there is no body, as a HEAD response needs. An empty body
                // gives length 0, which HttpExchange sends as chunked.
                exchange.sendResponseHeaders(answer.status, head ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                if (!head) {
                    out.write(body);
                }
                // Closing the response stream ends the exchange, so it is needed even when nothing
                // was written.
                out.close();
            }
        });
        server.start();
    }

    public void answer(String path, int status, String body, Map<String, String> headers) {
        answers.put(path, new Answer(status, body, headers));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public List<String> requests() {
        // Copying under the list's own lock keeps a concurrent add from breaking the copy.
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<String> bodies() {
        synchronized (bodies) {
            return new ArrayList<>(bodies);
        }
    }

    @Override
    public void close() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
