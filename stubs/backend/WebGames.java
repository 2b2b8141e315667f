/*
 * Stand-in for the licensee's PAS (player authentication service) and for the servers of its
 * HTML5 and live games, on the stand-in's HTTP port (127.0.0.1:18080):
 * - PAS, at the root of the address that LicenseeEnvironmentConfig.json names as pass_address, as
 *   the app's Pas builds its addresses: Login.php checks the user's name and password and opens a
 *   session (a cookie); GetTemporaryAuthenticationToken.php issues a temporary token of the
 *   session's user for the service asked for (casino and UMS login, HTML5 and live games), which
 *   the game server then takes for a token login;
 * - the games, under /play/html5 and /play/live (urls.json): a page that names the game (from the
 *   CDN's game titles) and the user of the token it was opened with, or says that it is played
 *   for fun.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class WebGames {

    /** Whether the stand-in knows the user with this password. */
    interface Users {
        boolean check(String userName, String password);
    }

    private static final String SESSION_COOKIE = "PAS_SESSION";

    private final File files;
    private final Users users;
    /** The game server's temporary tokens, each to its user: a token login takes one. */
    private final Map<String, String> tempTokens;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Every token issued here, to its user: the games' pages look their users up by it. */
    private final Map<String, String> issued = new ConcurrentHashMap<>();

    WebGames(File files, Users users, Map<String, String> tempTokens) {
        this.files = files;
        this.users = users;
        this.tempTokens = tempTokens;
    }

    void register(HttpServer http) {
        http.createContext("/Login.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                final Map<String, String> form = params(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                final String userName = form.get("username");
                final JsonObject answer = new JsonObject();
                if (userName == null || !users.check(userName, form.get("password"))) {
                    answer.addProperty("errorCode", 1);
                    answer.addProperty("playerMessage", "Wrong user name or password");
                } else {
                    final String session = UUID.randomUUID().toString();
                    sessions.put(session, userName);
                    exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
                    answer.addProperty("errorCode", 0);
                }
                send(exchange, "application/json; charset=utf-8", answer.toString());
            }
        });
        http.createContext("/GetTemporaryAuthenticationToken.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                final String userName = sessions.get(String.valueOf(cookie(exchange, SESSION_COOKIE)));
                final JsonObject answer = new JsonObject();
                if (userName == null) {
                    answer.addProperty("errorCode", 2);
                    answer.addProperty("playerMessage", "Not logged in");
                } else {
                    final String token = UUID.randomUUID().toString();
                    tempTokens.put(token, userName);
                    issued.put(token, userName);
                    final JsonObject sessionToken = new JsonObject();
                    sessionToken.addProperty("sessionToken", token);
                    answer.addProperty("errorCode", 0);
                    answer.add("sessionToken", sessionToken);
                    answer.addProperty("username", userName);
                }
                send(exchange, "application/json; charset=utf-8", answer.toString());
            }
        });
        http.createContext("/play/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                final String kind = exchange.getRequestURI().getPath().substring("/play/".length());
                final Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
                final String game = String.valueOf(query.get("game"));
                final String userName = issued.get(String.valueOf(query.get("token")));
                final String title = title(game);
                final String who = userName == null ? "played for fun" : "played by " + userName;
                send(exchange, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + escape(title)
                        + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(kind) + " game " + escape(game)
                        + ", " + escape(who) + "</p></body></html>");
            }
        });
    }

    /** The game's name from the CDN's game titles, or its id where it has none. */
    private String title(String game) throws IOException {
        final File titles = new File(files, "cdn/configs/gameTitlesConfig.json");
        final JsonObject names = JsonParser.parseString(new String(Files.readAllBytes(titles.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        return names.has(game + "_name") ? names.get(game + "_name").getAsString() : game;
    }

    private static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new java.util.ArrayList<String>())) {
            for (String pair : header.split(";")) {
                final String[] parts = pair.trim().split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return parts[1];
                }
            }
        }
        return null;
    }

    private static Map<String, String> params(String encoded) throws IOException {
        final Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                final String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, String contentType, String text) throws IOException {
        final byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
