/*
 * Stand-in for the licensee's chat server, for runs of the app on the JVM: the chat room that the
 * stand-in's chat widget (files/cdn/chat/widget.js, loaded by the app's chat page) talks to. A POST
 * to /chat/messages adds a message ({"user", "text"}) to the room; a GET of /chat/messages?since=N
 * answers the messages from the N-th on, oldest first. The room lives in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class ChatStandIn implements HttpHandler {

    private final Gson gson = new Gson();
    private final List<JsonObject> messages = new ArrayList<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer = "[]";
        if ("POST".equals(exchange.getRequestMethod())) {
            final JsonObject message = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                    JsonObject.class);
            if (message == null || !message.has("user") || !message.has("text")
                    || message.get("text").getAsString().trim().isEmpty()) {
                status = 400;
            } else {
                final JsonObject kept = new JsonObject();
                kept.addProperty("user", message.get("user").getAsString());
                kept.addProperty("text", message.get("text").getAsString().trim());
                messages.add(kept);
            }
        } else {
            final String query = exchange.getRequestURI().getQuery();
            int since = 0;
            if (query != null && query.startsWith("since=")) {
                try {
                    since = Integer.parseInt(query.substring("since=".length()));
                } catch (NumberFormatException e) {
                    status = 400;
                }
            }
            answer = gson.toJson(messages.subList(Math.min(Math.max(since, 0), messages.size()), messages.size()));
        }
        final byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
        if (status == 200) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
