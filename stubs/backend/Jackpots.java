/*
 * Part of the back end stand-in (see BackendStandIn): its jackpot server. A game that
 * files/games.json gives a "jackpot" (its jackpot code and the amount of each level, from level 1)
 * has its jackpots pushed as JackpotUpdatesNotification to each connection that subscribed: at
 * once, then every second, as a jackpot server pushes its updates.
 */
package backend;

import com.bralevo.casino.common.types.game.response.JackpotUpdateInfo;
import com.bralevo.casino.common.types.game.response.JackpotUpdates;
import com.bralevo.casino.gateway.game.messages.JackpotUpdatesNotification;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

final class Jackpots {

    /** The jackpots by jackpot code; a level's coin size is the level times 100. */
    private final Map<String, List<JackpotUpdates>> jackpots = new HashMap<>();
    private final List<Regulations.Player> subscribers = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            final Thread thread = new Thread(task, "backend-jackpots");
            thread.setDaemon(true);
            return thread;
        }
    });

    Jackpots(File files) throws IOException {
        final String json = new String(Files.readAllBytes(new File(files, "games.json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement game : JsonParser.parseString(json).getAsJsonArray()) {
            if (game.getAsJsonObject().has("jackpot")) {
                final JsonObject jackpot = game.getAsJsonObject().getAsJsonObject("jackpot");
                final List<JackpotUpdates> levels = new ArrayList<>();
                for (JsonElement amount : jackpot.getAsJsonArray("levels")) {
                    levels.add(new JackpotUpdates((levels.size() + 1) * 100, amount.getAsLong()));
                }
                jackpots.put(jackpot.get("code").getAsString(), levels);
            }
        }
        pusher.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                for (Regulations.Player player : subscribers) {
                    push(player);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    void subscribe(Regulations.Player player) {
        subscribers.add(player);
        push(player);
    }

    void unsubscribe(Regulations.Player player) {
        subscribers.remove(player);
    }

    void stop() {
        pusher.shutdownNow();
    }

    private void push(Regulations.Player player) {
        player.send(new JackpotUpdatesNotification(new JackpotUpdateInfo(jackpots)));
    }
}
