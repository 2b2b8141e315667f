/*
 * The licensee's registration page, as the back end stand-in serves it for the "registration" URL
 * type: a form (user name, password, e-mail) that, when sent, opens an account among the stand-in's
 * users and answers a page that hands the new player to the app with its login command
 * (htcmd://login?username=...&password=...), which the app's web view reads as the page navigates
 * to it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class RegistrationPage {

    private static final String NAME_PATTERN = "[A-Za-z0-9_-]{3,20}";
    private static final String NEW_CURRENCY = "USD";
    private static final String NEW_COUNTRY = "GB";

    private final Map<String, BackendStandIn.Account> accounts;
    private final List<String> requestLog;

    RegistrationPage(Map<String, BackendStandIn.Account> accounts, List<String> requestLog) {
        this.accounts = accounts;
        this.requestLog = requestLog;
    }

    void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        requestLog.add(exchange.getRequestMethod() + " " + path);
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, form(path, ""));
            return;
        }
        final Map<String, String> form = PasStandIn.form(PasStandIn.body(exchange));
        final String userName = String.valueOf(form.get("username"));
        final String password = form.get("password");
        final String email = form.get("email");
        final String error;
        if (!userName.matches(NAME_PATTERN)) {
            error = "The user name takes 3 to 20 letters, digits, - or _";
        } else if (password == null || password.isEmpty()) {
            error = "The password is empty";
        } else if (email == null || !email.matches("[^@\\s<>&\"]+@[^@\\s<>&\"]+\\.[A-Za-z]{2,}")) {
            error = "The e-mail is not valid";
        } else {
            error = open(userName, password, email) ? null : "This user name is taken";
        }
        if (error != null) {
            send(exchange, form(path, error));
            return;
        }
        final String command = "htcmd://login?username=" + URLEncoder.encode(userName, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
        send(exchange, "<!DOCTYPE html><html><head><title>registration</title></head><body><h1>Welcome, " + userName
                + "</h1><a id=\"login\" href=\"" + command.replace("&", "&amp;") + "\">Play now</a>"
                + "<script>location.href = document.getElementById('login').href;</script></body></html>");
    }

    private boolean open(String userName, String password, String email) {
        final BackendStandIn.Account account = new BackendStandIn.Account();
        account.userName = userName;
        account.password = password;
        account.email = email;
        account.currency = NEW_CURRENCY;
        account.countryCode = NEW_COUNTRY;
        account.firstName = userName;
        account.lastName = "";
        return accounts.putIfAbsent(userName, account) == null;
    }

    private static String form(String path, String error) {
        return "<!DOCTYPE html><html><head><title>registration</title></head><body><h1>Join now</h1>"
                + "<p class=\"error\">" + error.replace("<", "&lt;") + "</p>"
                + "<form method=\"post\" action=\"" + path + "\">"
                + "<input name=\"username\" placeholder=\"User name\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<input name=\"email\" type=\"email\" placeholder=\"E-mail\">"
                + "<button type=\"submit\">Join now</button></form></body></html>";
    }

    private static void send(HttpExchange exchange, String page) throws IOException {
        final byte[] body = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
