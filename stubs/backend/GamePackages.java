/*
 * Part of the back end stand-in: the licensee's CDN of native (engine type 2) game packages. The
 * app asks for them under /games/<engine version>/<game>/ (the version is Game_Versions_Config's):
 * assets.json, which lists the game's packages with their versions, and each package zip. A game's
 * packages lie in files/packages/<game>/: its assets.json and, for each package, a folder of the
 * package's name without ".zip", zipped when it is asked for (the module's config.json, the engine
 * project and plain placeholder art). A package goes out in parts, a tenth of a second apart, as
 * from a CDN over a mobile network, so the app's progress shows.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class GamePackages {

    private static final Pattern PATH = Pattern.compile("/games/[^/]+/([A-Za-z0-9_]+)/([A-Za-z0-9_.]+)");

    private static final int PARTS = 10;
    private static final long PART_MILLIS = 100;

    private final File packages;
    private final List<String> requestLog;

    GamePackages(File files, List<String> requestLog) {
        this.packages = new File(files, "packages");
        this.requestLog = requestLog;
    }

    /** Answers a request for a game's assets.json or package; false when the path names none. */
    boolean handle(HttpExchange exchange, String path) throws IOException {
        final Matcher matcher = PATH.matcher(path);
        final File game = matcher.matches() ? new File(packages, matcher.group(1)) : null;
        if (game == null || !game.isDirectory()) {
            return false;
        }
        requestLog.add("GET " + path);
        final String name = matcher.group(2);
        final File folder = new File(game, name.replaceAll("\\.zip$", ""));
        byte[] body = null;
        if ("assets.json".equals(name)) {
            body = Files.readAllBytes(new File(game, name).toPath());
        } else if (name.endsWith(".zip") && folder.isDirectory()) {
            body = zip(folder.toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".zip") ? "application/zip" : "application/json");
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : body.length);
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                send(exchange, body, name.endsWith(".zip") ? PARTS : 1);
            }
        }
        exchange.close();
        return true;
    }

    private static void send(HttpExchange exchange, byte[] body, int parts) throws IOException {
        final int part = (body.length + parts - 1) / parts;
        for (int from = 0; from < body.length; from += part) {
            exchange.getResponseBody().write(body, from, Math.min(part, body.length - from));
            exchange.getResponseBody().flush();
            if (from + part < body.length) {
                try {
                    Thread.sleep(PART_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private static byte[] zip(Path folder) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
            final List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
