/*
 * Stand-in for the licensee's PAS (player authentication service), the HTTP service that the app's
 * Pas class calls at the pass_address of its licensee config: form posts to Login.php,
 * GetTemporaryAuthenticationToken.php, ValidateLoginSession.php (password change, terms) and
 * ForgotPassword.php, each answered with JSON carrying an errorCode (0 for success). It works on
 * the back end stand-in's own users: a login checks the name and password and opens a PAS session
 * (a cookie), a token is a temporary token of the game server for that session's user, a password
 * change checks the old password and sets the new one (so the game server's login sees it too),
 * and a forgotten password is answered when the name and e-mail belong to one user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class PasStandIn {

    private static final String SESSION_COOKIE = "pas_session";
    private static final int ERR_LOGIN = 1;
    private static final int ERR_NO_SESSION = 2;
    private static final int ERR_DETAILS = 3;

    private final Map<String, BackendStandIn.Account> accounts;
    private final Map<String, String> tempTokens;
    private final List<String> requestLog;
    /** PAS sessions (the cookie's value) to the user who logged in. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    PasStandIn(Map<String, BackendStandIn.Account> accounts, Map<String, String> tempTokens, List<String> requestLog) {
        this.accounts = accounts;
        this.tempTokens = tempTokens;
        this.requestLog = requestLog;
    }

    /** Serves the PAS scripts at the root of the server, where Pas looks for them. */
    void serve(HttpServer http) {
        http.createContext("/Login.php", new Script() {
            @Override
            JsonObject answer(HttpExchange exchange, Map<String, String> form) {
                final BackendStandIn.Account account = accounts.get(String.valueOf(form.get("username")));
                if (account == null || !account.password.equals(form.get("password"))) {
                    return error(ERR_LOGIN, "Wrong user name or password");
                }
                final String session = UUID.randomUUID().toString();
                sessions.put(session, account.userName);
                exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
                return ok();
            }
        });
        http.createContext("/GetTemporaryAuthenticationToken.php", new Script() {
            @Override
            JsonObject answer(HttpExchange exchange, Map<String, String> form) {
                final String userName = user(exchange);
                if (userName == null) {
                    return error(ERR_NO_SESSION, "Not logged in");
                }
                final String token = UUID.randomUUID().toString();
                tempTokens.put(token, userName);
                final JsonObject tokenData = new JsonObject();
                tokenData.addProperty("sessionToken", token);
                final JsonObject answer = ok();
                answer.add("sessionToken", tokenData);
                answer.addProperty("username", userName);
                return answer;
            }
        });
        http.createContext("/ValidateLoginSession.php", new Script() {
            @Override
            JsonObject answer(HttpExchange exchange, Map<String, String> form) {
                final String userName = user(exchange);
                if (userName == null) {
                    return error(ERR_NO_SESSION, "Not logged in");
                }
                if (!"PasswordChange".equals(query(exchange).get("validationType"))) {
                    return ok(); // terms and conditions accepted
                }
                final BackendStandIn.Account account = accounts.get(userName);
                final String newPassword = form.get("newPassword");
                if (!account.password.equals(form.get("oldPassword"))) {
                    return error(ERR_LOGIN, "Wrong password");
                } else if (newPassword == null || newPassword.isEmpty()) {
                    return error(ERR_DETAILS, "The new password is empty");
                }
                account.password = newPassword;
                return ok();
            }
        });
        http.createContext("/ForgotPassword.php", new Script() {
            @Override
            JsonObject answer(HttpExchange exchange, Map<String, String> form) {
                final BackendStandIn.Account account = accounts.get(String.valueOf(form.get("username")));
                if (account == null || account.email == null || !account.email.equalsIgnoreCase(form.get("email"))) {
                    return error(ERR_DETAILS, "No player with this user name and e-mail");
                }
                System.out.println("[backend] PAS: password reset mail to " + account.email);
                return ok();
            }
        });
    }

    private String user(HttpExchange exchange) {
        final List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    final String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && SESSION_COOKIE.equals(pair[0]) && sessions.containsKey(pair[1])) {
                        return sessions.get(pair[1]);
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject ok() {
        final JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        final JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("playerMessage", message);
        final JsonObject text = new JsonObject();
        text.addProperty("message", message);
        final JsonArray messages = new JsonArray();
        messages.add(text);
        final JsonObject actions = new JsonObject();
        actions.add("messages", messages);
        answer.add("actions", actions);
        return answer;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        final String query = exchange.getRequestURI().getRawQuery();
        return form(query == null ? "" : query);
    }

    /** Name/value pairs of a URL-encoded form or query. */
    static Map<String, String> form(String encoded) {
        final Map<String, String> values = new HashMap<>();
        for (String pair : encoded.split("&")) {
            final int equals = pair.indexOf('=');
            if (equals > 0) {
                try {
                    values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // a pair that does not decode is left out
                }
            }
        }
        return values;
    }

    static String body(HttpExchange exchange) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            final byte[] buffer = new byte[4096];
            for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                bytes.write(buffer, 0, read);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** One PAS script: reads the posted form and answers JSON. */
    private abstract class Script implements HttpHandler {
        abstract JsonObject answer(HttpExchange exchange, Map<String, String> form);

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            requestLog.add("PAS " + exchange.getRequestURI().getPath());
            final byte[] body = answer(exchange, form(body(exchange))).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
