/*
 * Stores two user settings in private preferences, a Wi-Fi-only download flag and a cap on how
 * many games may be kept on the device, and answers checks against them. Game counts come from the
 * repository, filtered to games whose engine-type wrapper reports they can be removed. The
 * downloaded subset further requires a local state from removableStates, as reported by the game
 * layer. Limits are worked out from these counts on every call rather than cached.
 */
package com.bralevo.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.game.download.GameState;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameManagementImpl implements GameManagement {

    public static final String WIFI_ONLY = "WifiOnly";
    public static final String GAME_LIMIT = "gameLimit";
    private static final String PREFS_NAME = "game_management";
    /**
     * A removable game counts as downloaded only while its state is one of these; a game in any
     * other state does not count toward the limit.
     */
    private static final List<GameState> removableStates = Arrays.asList(
            GameState.Installed, GameState.Installing, GameState.Downloaded, GameState.Paused,
            GameState.Downloading, GameState.CheckingUpdate, GameState.WaitingForUpdate,
            GameState.InstallingUpdate);
    private final SharedPreferences preferences;
    private final GamesRepository gamesRepository;
    private final GameLayer gameLayer;
    private final Context context;
    /**
     * Resolves the wrapper from the game's engine type, so a type outside 1 to 4 makes
     * getGameWrapper throw.
     */
    private GamesRepository.Filter removableGamesFilter = new GamesRepository.Filter() {
        @Override
        public boolean call(LobbyGameInfo gameInfo) {
            GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(gameInfo);
            return gameWrapper.gameCanBeRemoved();
        }
    };

    public GameManagementImpl(Context context, GameLayer gameLayer, GamesRepository gamesRepository) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.gameLayer = gameLayer;
        this.gamesRepository = gamesRepository;

    }

    @Override
    public int getGameLimit() {
        // -1 marks an unset limit, which then defaults to the number of removable games, for
        // example 7 when the repository holds 7 such games.
        int limit = preferences.getInt(GAME_LIMIT, -1);
        if (limit == -1) {
            limit = getRemovableGames().size();
        }
        return limit;

    }

    @Override
    public int getMinLimit() {
        return Math.max(1,getDownloadedGames().size());
    }

    @Override
    public void setGameLimit(int limit) {
        // Clamps to at least 1 and at most the removable count: with 5 removable games, 10 stores
        // 5 and 0 stores 1; with none removable, any input stores 1.
        int gameLimit = Math.max(1, Math.min(limit, getRemovableGames().size()));
        preferences.edit().putInt(GAME_LIMIT, gameLimit).apply();
    }

    @Override
    public List<LobbyGameInfo> getDownloadedGames() {
        List<LobbyGameInfo> games = getRemovableGames();
        List<LobbyGameInfo> filtered = new ArrayList<>();
        for (LobbyGameInfo gameInfo : games) {
            if (removableStates.contains(gameLayer.getGameState(gameInfo))) {
                filtered.add(gameInfo);
            }
        }
        return filtered;
    }

    @Override
    public boolean checkWifiOnly() {
        // Passes when the setting is off or a Wi-Fi connection is present.
        return !GameManagementImpl.this.onWifiOnly() || AndroidUtils.hasWiFiConnection(context);
    }

    @Override
    public boolean checkGameLimit() {
        int downloaded = getDownloadedGames().size();
        int limit = getGameLimit();
        // Strict less-than: with a limit of 3 and 3 downloaded games, another download is refused.
        return downloaded < limit;
    }

    @Override
    public int getMaxLimit() {
        return getRemovableGames().size();
    }

    @Override
    public boolean onWifiOnly() {
        // Defaults to true, so downloads are Wi-Fi-only until the setting is turned off.
        return preferences.getBoolean(WIFI_ONLY, true);
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        preferences.edit().putBoolean(WIFI_ONLY, wifiOnly).apply();
    }

    private List<LobbyGameInfo> getRemovableGames() {
        return gamesRepository.getLobbyGames(removableGamesFilter);
    }

}
