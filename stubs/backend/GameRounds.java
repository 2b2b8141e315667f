/*
 * Part of the back end stand-in (see BackendStandIn): the native games' rules on its game server.
 * Each game's limits come from files/games.json; a slot's reels, lines and paytable, and a
 * roulette table's bet places, from the game package that its CDN serves (the JSON and JMM files
 * under files/packages/<game>/, zipped or not). Reel stops and pockets are drawn with the
 * stand-in's SecureRandom, and wins are counted here, by the rules of the game, not by the client.
 */
package backend;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class GameRounds {

    private static final int DEFAULT_REEL_COUNT = 5;
    private static final int DEFAULT_REEL_LENGTH = 30;
    private static final int DEFAULT_DISPLAY_HEIGHT = 3;
    private static final int ROULETTE_NUMBERS = 37;
    /** What a roulette bet type pays to one, by the rules of European roulette, where a package names no payouts. */
    private static final Map<String, Integer> ROULETTE_PAYS = new HashMap<>();

    static {
        final Object[] pays = {"straight", 35, "split", 17, "street", 11, "trio", 11, "corner", 8, "basket", 8,
                "line", 5, "column", 2, "dozen", 2, "red", 1, "black", 1, "even", 1, "odd", 1, "low", 1, "high", 1};
        for (int i = 0; i < pays.length; i += 2) {
            ROULETTE_PAYS.put((String) pays[i], (Integer) pays[i + 1]);
        }
    }

    private final File files;
    private final SecureRandom random;
    private final Gson gson = new Gson();
    /** The entries of files/games.json by game short name. */
    private final Map<String, JsonObject> games = new HashMap<>();

    GameRounds(File files, SecureRandom random) throws IOException {
        this.files = files;
        this.random = random;
        final String json = new String(Files.readAllBytes(new File(files, "games.json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement game : JsonParser.parseString(json).getAsJsonArray()) {
            games.put(game.getAsJsonObject().get("id").getAsString(), game.getAsJsonObject());
        }
    }

    /** A game's entry of games.json, empty for a game it does not list. */
    JsonObject game(String game) {
        return games.containsKey(game) ? games.get(game) : new JsonObject();
    }

    /** The game's limits as games.json gives them; a game with none is left to its coin sizes. */
    GameLimitsInfo limits(String game) {
        final JsonObject limits = game(game).has("limits") ? game(game).getAsJsonObject("limits").deepCopy() : new JsonObject();
        limits.addProperty("gameGroup", game);
        for (String bound : new String[] {"minBet", "maxBet", "minPosBet", "maxPosBet"}) {
            if (!limits.has(bound)) {
                limits.addProperty(bound, 0);
            }
        }
        return gson.fromJson(limits, GameLimitsInfo.class);
    }

    // SLOTS

    /** A slot's maths as its package's config holds it: "reels", "lines", "symbols", "paytable". */
    private JsonObject slotConfig(String game) {
        return find(packageJson(game), "paytable");
    }

    /** Random stops, one per reel of the reel set (from games.json when no package has reels). */
    List<Integer> reelStops(String game, String reelSet) {
        final List<Integer> stops = new ArrayList<>();
        final JsonObject config = slotConfig(game);
        if (config != null && config.has("reels")) {
            for (JsonElement strip : reels(config, reelSet)) {
                stops.add(random.nextInt(strip.getAsJsonArray().size()));
            }
        } else {
            final JsonArray lengths = game(game).has("reels") ? game(game).getAsJsonArray("reels") : null;
            for (int i = 0; i < (lengths == null ? DEFAULT_REEL_COUNT : lengths.size()); i++) {
                stops.add(random.nextInt(lengths == null ? DEFAULT_REEL_LENGTH : lengths.get(i).getAsInt()));
            }
        }
        return stops;
    }

    /**
     * The win of a spin stopped at the stops, in cents: each played line pays its symbols in a row
     * from the left reel (wilds standing in) as the paytable says for their count, times the bet
     * per line and the line's multiplier; with "ways" maths a symbol pays its count of reels times
     * the ways it shows; scatters (the symbols of features) pay anywhere, times the total bet.
     */
    long slotWin(String game, String reelSet, List<Integer> stops, long totalBet, List<Integer> selectedLines) {
        final JsonObject config = slotConfig(game);
        if (config == null || !config.has("reels")) {
            return 0;
        }
        final int[][] display = display(config, reelSet, stops);
        final int wild = config.has("wild_symbol_id") ? config.get("wild_symbol_id").getAsInt() : Integer.MIN_VALUE;
        final Map<String, Integer> paytable = new HashMap<>();
        for (JsonElement entry : config.getAsJsonArray("paytable")) {
            final JsonObject e = entry.getAsJsonObject();
            paytable.put(e.get("symbol").getAsInt() + "x" + e.get("count").getAsInt(), e.get("multiplier").getAsInt());
        }
        int played = 0;
        for (Integer selected : selectedLines == null ? new ArrayList<Integer>() : selectedLines) {
            played += selected != null && selected == 1 ? 1 : 0;
        }
        final float totalBetMultiplier = config.has("bet") && config.getAsJsonObject("bet").has("total_bet_multiplier")
                ? config.getAsJsonObject("bet").get("total_bet_multiplier").getAsFloat() : 1f;
        final long betPerLine = played == 0 ? 0 : (long) (totalBet / (played * totalBetMultiplier));
        long win = 0;
        if (config.has("math_pattern") && "ways".equalsIgnoreCase(config.get("math_pattern").getAsString())) {
            win += waysWin(display, wild, paytable, betPerLine);
        } else if (config.has("lines")) {
            final JsonArray lines = config.getAsJsonArray("lines");
            for (int i = 0; i < lines.size() && i < selectedLines.size(); i++) {
                if (selectedLines.get(i) != null && selectedLines.get(i) == 1) {
                    win += lineWin(display, lines.get(i).getAsJsonObject(), wild, paytable, betPerLine);
                }
            }
        }
        for (int scatter : scatterSymbols(config)) {
            final Integer pays = paytable.get(scatter + "x" + count(display, scatter));
            win += pays == null ? 0 : pays * totalBet;
        }
        return win;
    }

    /** The reel set that the slot's free spins play on ("base" when its feature names none). */
    String freeSpinsReels(String game) {
        final JsonObject feature = freeSpinsFeature(slotConfig(game));
        return feature != null && feature.has("reels-set") ? feature.get("reels-set").getAsString() : "base";
    }

    /**
     * The free spins a spin stopped at the stops awards: its free spins feature's "spins" when its
     * symbol shows at least "trigger-count" times (3 unless set); during free spins only where the
     * feature retriggers.
     */
    int freeSpinsWon(String game, String reelSet, List<Integer> stops, boolean duringFreeSpins) {
        final JsonObject config = slotConfig(game);
        final JsonObject feature = freeSpinsFeature(config);
        if (feature == null || !feature.has("symbol") || !config.has("reels")
                || duringFreeSpins && !(feature.has("retrigger") && feature.get("retrigger").getAsBoolean())) {
            return 0;
        }
        final int needed = feature.has("trigger-count") ? feature.get("trigger-count").getAsInt() : 3;
        final boolean triggered = count(display(config, reelSet, stops), feature.get("symbol").getAsInt()) >= needed;
        return triggered && feature.has("spins") ? feature.get("spins").getAsInt() : 0;
    }

    private static JsonObject freeSpinsFeature(JsonObject config) {
        if (config != null && config.has("features")) {
            for (Map.Entry<String, JsonElement> feature : config.getAsJsonObject("features").entrySet()) {
                final JsonObject f = feature.getValue().getAsJsonObject();
                final boolean supported = !f.has("supported") || f.get("supported").getAsBoolean();
                if (supported && "free-spins".equals(f.has("type") ? f.get("type").getAsString() : feature.getKey())) {
                    return f;
                }
            }
        }
        return null;
    }

    private static int count(int[][] display, int symbol) {
        int count = 0;
        for (int[] reel : display) {
            for (int shown : reel) {
                count += shown == symbol ? 1 : 0;
            }
        }
        return count;
    }

    private static JsonArray reels(JsonObject config, String reelSet) {
        final JsonObject reels = config.getAsJsonObject("reels");
        return reels.has(reelSet) ? reels.getAsJsonArray(reelSet)
                : reels.has("base") ? reels.getAsJsonArray("base") : reels.entrySet().iterator().next().getValue().getAsJsonArray();
    }

    /**
     * The symbols shown, each as its payout id: on reel x, from its stop down, the display's height
     * of its loop.
     */
    private static int[][] display(JsonObject config, String reelSet, List<Integer> stops) {
        final Map<Integer, Integer> payoutIds = new HashMap<>();
        if (config.has("symbols")) {
            for (JsonElement symbol : config.getAsJsonArray("symbols")) {
                final JsonObject s = symbol.getAsJsonObject();
                payoutIds.put(s.get("id").getAsInt(), s.has("payout_id") ? s.get("payout_id").getAsInt() : s.get("id").getAsInt());
            }
        }
        final JsonArray reels = reels(config, reelSet);
        final int height = config.has("display") && config.getAsJsonObject("display").has("height")
                ? config.getAsJsonObject("display").get("height").getAsInt() : DEFAULT_DISPLAY_HEIGHT;
        final int[][] display = new int[reels.size()][height];
        for (int x = 0; x < reels.size(); x++) {
            final JsonArray strip = reels.get(x).getAsJsonArray();
            for (int y = 0; y < height; y++) {
                final int symbol = strip.get(Math.floorMod(stops.get(x) + y, strip.size())).getAsInt();
                display[x][y] = payoutIds.containsKey(symbol) ? payoutIds.get(symbol) : symbol;
            }
        }
        return display;
    }

    private static long lineWin(int[][] display, JsonObject line, int wild, Map<String, Integer> paytable, long betPerLine) {
        final JsonArray rows = line.getAsJsonArray("definition");
        final int[] symbols = new int[rows.size()];
        for (int x = 0; x < symbols.length; x++) {
            symbols[x] = display[x][rows.get(x).getAsInt()];
        }
        int wilds = 0;
        while (wilds < symbols.length && symbols[wilds] == wild) {
            wilds++;
        }
        Integer best = wilds > 0 ? paytable.get(wild + "x" + wilds) : null;
        if (wilds < symbols.length) {
            int count = wilds + 1;
            while (count < symbols.length && (symbols[count] == symbols[wilds] || symbols[count] == wild)) {
                count++;
            }
            final Integer pays = paytable.get(symbols[wilds] + "x" + count);
            if (pays != null && (best == null || pays > best)) {
                best = pays;
            }
        }
        final int lineMultiplier = line.has("multiplier") ? line.get("multiplier").getAsInt() : 1;
        return best == null ? 0 : best * betPerLine * lineMultiplier;
    }

    private static long waysWin(int[][] display, int wild, Map<String, Integer> paytable, long coinBet) {
        long win = 0;
        final List<Integer> firstReel = new ArrayList<>();
        for (int symbol : display[0]) {
            if (!firstReel.contains(symbol)) {
                firstReel.add(symbol);
            }
        }
        for (int symbol : firstReel) {
            long ways = 1;
            int reels = 0;
            for (int[] reel : display) {
                int matches = 0;
                for (int shown : reel) {
                    matches += shown == symbol || shown == wild ? 1 : 0;
                }
                if (matches == 0) {
                    break;
                }
                ways *= matches;
                reels++;
            }
            final Integer pays = paytable.get(symbol + "x" + reels);
            win += pays == null ? 0 : pays * ways * coinBet;
        }
        return win;
    }

    /** The symbols of the slot's features (its scatters). */
    private static List<Integer> scatterSymbols(JsonObject config) {
        final List<Integer> symbols = new ArrayList<>();
        if (config.has("features")) {
            for (Map.Entry<String, JsonElement> feature : config.getAsJsonObject("features").entrySet()) {
                final JsonElement symbol = feature.getValue().getAsJsonObject().get("symbol");
                if (symbol != null && !symbols.contains(symbol.getAsInt())) {
                    symbols.add(symbol.getAsInt());
                }
            }
        }
        return symbols;
    }

    // ROULETTE

    /** A pocket of the wheel, of the package's "wheel_numbers" (0 to 36 where it has none). */
    int drawPocket(String game) {
        final JsonObject wheel = find(packageJson(game), "wheel_numbers");
        return wheel == null ? random.nextInt(ROULETTE_NUMBERS)
                : wheel.getAsJsonArray("wheel_numbers").get(random.nextInt(wheel.getAsJsonArray("wheel_numbers").size())).getAsInt();
    }

    /**
     * What the bets (cents by bet place id) win on the pocket: each place of the table that covers
     * the pocket pays its bet times its bet type's odds (the package's "payouts"), stake included.
     */
    long rouletteWin(String game, Map<Integer, Long> bets, int pocket) {
        final List<JsonElement> json = packageJson(game);
        final Map<Integer, JsonObject> places = new HashMap<>();
        collect(json, "bet_type", places);
        final JsonObject payouts = find(json, "payouts") == null ? null : find(json, "payouts").getAsJsonObject("payouts");
        long win = 0;
        for (Map.Entry<Integer, Long> bet : bets.entrySet()) {
            final JsonObject place = places.get(bet.getKey());
            if (place != null && pockets(place).contains(pocket)) {
                final String type = place.get("bet_type").getAsString().toLowerCase();
                final Integer pays = payouts != null && payouts.has(type) ? payouts.get(type).getAsInt() : ROULETTE_PAYS.get(type);
                win += bet.getValue() * ((pays == null ? 0 : pays) + 1);
            }
        }
        return win;
    }

    private static List<Integer> pockets(JsonObject place) {
        final List<Integer> pockets = new ArrayList<>();
        final JsonElement value = place.has("pockets") ? place.get("pockets") : place.get("pocket");
        if (value != null && value.isJsonArray()) {
            for (JsonElement pocket : value.getAsJsonArray()) {
                pockets.add(pocket.getAsInt());
            }
        } else if (value != null) {
            pockets.add(value.getAsInt());
        }
        return pockets;
    }

    // THE GAME PACKAGES

    /** The JSON and JMM files of the game's packages, in files/packages/<game>/ and in zips there. */
    private List<JsonElement> packageJson(String game) {
        final List<JsonElement> json = new ArrayList<>();
        if (game != null && game.matches("[A-Za-z0-9_]+")) {
            readPackage(new File(files, "packages/" + game), json);
        }
        return json;
    }

    private static boolean isConfig(String name) {
        return name.endsWith(".json") || name.endsWith(".jmm");
    }

    private void readPackage(File dir, List<JsonElement> json) {
        final File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                readPackage(child, json);
            } else if (isConfig(child.getName())) {
                parse(child.toPath(), json);
            } else if (child.getName().endsWith(".zip")) {
                try (ZipFile zip = new ZipFile(child)) {
                    final Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        final ZipEntry entry = entries.nextElement();
                        if (isConfig(entry.getName())) {
                            try (InputStream in = zip.getInputStream(entry)) {
                                final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                                final byte[] buffer = new byte[8192];
                                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                                    bytes.write(buffer, 0, n);
                                }
                                parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8), json);
                            }
                        }
                    }
                } catch (IOException e) {
                    System.out.println("[backend] cannot read " + child + ": " + e);
                }
            }
        }
    }

    private static void parse(java.nio.file.Path file, List<JsonElement> json) {
        try {
            parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), json);
        } catch (IOException e) {
            System.out.println("[backend] cannot read " + file + ": " + e);
        }
    }

    private static void parse(String text, List<JsonElement> json) {
        try {
            json.add(JsonParser.parseString(text));
        } catch (RuntimeException e) {
            // not JSON after all: no maths in it
        }
    }

    /** The first object, at any depth, that has the key. */
    private static JsonObject find(List<JsonElement> json, String key) {
        for (JsonElement element : json) {
            final JsonObject found = find(element, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject find(JsonElement element, String key) {
        if (element.isJsonObject() && element.getAsJsonObject().has(key)) {
            return element.getAsJsonObject();
        }
        final Iterable<JsonElement> children = element.isJsonObject() ? element.getAsJsonObject().asMap().values()
                : element.isJsonArray() ? element.getAsJsonArray() : new ArrayList<JsonElement>();
        for (JsonElement child : children) {
            final JsonObject found = find(child, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every object, at any depth, that has the key and an "id", by its id. */
    private static void collect(List<JsonElement> json, String key, Map<Integer, JsonObject> found) {
        final List<JsonElement> open = new ArrayList<>(json);
        while (!open.isEmpty()) {
            final JsonElement element = open.remove(open.size() - 1);
            if (element.isJsonObject()) {
                final JsonObject object = element.getAsJsonObject();
                if (object.has(key) && object.has("id")) {
                    found.put(object.get("id").getAsInt(), object);
                }
                open.addAll(object.asMap().values());
            } else if (element.isJsonArray()) {
                for (JsonElement child : element.getAsJsonArray()) {
                    open.add(child);
                }
            }
        }
    }
}
