/*
 * Stand-in for the servers of the licensee's HTML5 and live games, on the stand-in's HTTP port
 * (127.0.0.1:18080), under /play/html5 and /play/live (urls.json): a page that names the game (from
 * the CDN's game titles) and the user of the temporary token it was opened with (issued by PAS,
 * PasStandIn), or says that it is played for fun.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class WebGames {

    private final File files;
    /** The temporary tokens issued, each to its user: the games' pages look their users up by it. */
    private final Map<String, String> tempTokens;

    WebGames(File files, Map<String, String> tempTokens) {
        this.files = files;
        this.tempTokens = tempTokens;
    }

    void register(HttpServer http) {
        http.createContext("/play/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                final String kind = exchange.getRequestURI().getPath().substring("/play/".length());
                final String rawQuery = exchange.getRequestURI().getRawQuery();
                final Map<String, String> query = PasStandIn.form(rawQuery == null ? "" : rawQuery);
                final String game = String.valueOf(query.get("game"));
                final String userName = tempTokens.get(String.valueOf(query.get("token")));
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
