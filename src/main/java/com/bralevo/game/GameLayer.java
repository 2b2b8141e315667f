package com.bralevo.game;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralevo.game.download.GameState;
import com.bralevo.middle.Lobby;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.recentlyplayed.RecentlyPlayed;
import com.bralevo.middle.search.Search;
import com.bralevo.unified.commons.game.multiple.MultipleGamesManager;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Layer for managing games: starting, downloading, getting info...
 */
public interface GameLayer {

    /**
     * Init the layer
     *
     * @param middleLayer middle layer
     * @param lobby       lobby
     */
    void init(MiddleLayer middleLayer, Lobby lobby);

    /**
     * Get lobby games
     *
     * @param category category
     * @return games
     */
    List<LobbyGameInfo> getLobbyGames(Category category);

    /**
     * Get category
     *
     * @param categoryName category name
     * @return category
     */
    Category getCategory(String categoryName);

    /**
     * Get MultipleGamesManager
     *
     * @return manager
     */
    MultipleGamesManager getMultipleGamesManager();

    /**
     * Can support demo mode or not.
     *
     * @param gameInfo game info
     * @return true if can
     */
    boolean isDemoModeSupported(GameInfo gameInfo);

    /**
     * Starts a game in real or fun mode; analyticsParams is typically built with
     * Helper.analyticsParams.
     */
    void startGame(Activity activity, Bundle savedAppActivity, GameInfo game, boolean funMode, Map<String, String> analyticsParams);

    /**
     * Replaces the running game with the given one, passing the same mode and analytics data as
     * startGame.
     */
    void switchGame(Activity activity, Bundle savedAppActivity, GameInfo currentGame, boolean funMode, Map<String, String> analyticsParams);

    boolean isQuickSwitchSupported(GameInfo game);

    /**
     * Get GameSwitcher
     *
     * @return switcher
     */
    GameSwitcher getGameSwitcher();

    /**
     * Get GameManagement
     *
     * @return management
     */
    GameManagement getGameManagement();

    /**
     * Unpacks pre-downloaded games
     */
    Completable unpackPreDownloadedGames();

    /**
     * Downloads game
     *
     * @param game game
     */
    void downloadGame(GameInfo game);

    /**
     * Same as downloadGame(game) with an explicit forceODR choice.
     */
    void downloadGame(GameInfo game, boolean forceODR);

    /**
     * Cancel download of game
     *
     * @param game game
     */
    void cancelDownload(GameInfo game);

    /**
     * Downloads all games from previous build version
     */
    void downloadGamesFromPreviousBuilds();

    /**
     * Pause download of game
     *
     * @param game game
     */
    void pauseDownload(GameInfo game);

    /**
     * Get game size in bytes
     *
     * @param game
     * @return Size in bytes
     */
    Single<Long> getGameSize(GameInfo game);

    /**
     * Get current game bets per line
     *
     * @param game
     * @return bets per line
     */
    Single<long[]> getGameBetsPerLine(GameInfo game);

    /**
     * Get current game jackpot
     *
     * @param game
     * @return game jackpot
     */
    Observable<String> getSimpleGameJackpotObservable(GameInfo game);

    /**
     * Get formatted current game bets per line
     *
     * @param game
     * @return formatted bets per line
     */
    Single<String> getFormattedBetsPerLine(GameInfo game);

    /**
     * Get current game lines count
     *
     * @param game
     * @return lines count
     */
    Single<Integer> getGameLines(GameInfo game);

    /**
     * Update game
     *
     * @param game game
     */
    void updateGame(GameInfo game);

    /**
     * Updates up to count games.
     */
    void updateGames(int count);

    GameState getGameState(GameInfo game);

    void removeGame(GameInfo game);

    /**
     * Get download progress of game
     *
     * @return download progress events
     */
    Observable<ProgressEvent> getGameDownloadProgressObservable(final GameInfo game);

    int getGameDownloadingProgress(GameInfo gameInfo);

    /**
     * Get current downloaded games
     *
     * @return detected downloaded game
     */
    Observable<LobbyGameInfo> getGameDownloadedObservable();

    Observable<StateChangedEvent> getGameStateObservable();

    /**
     * Get observable for download error
     *
     * @return observable
     */
    Observable<Throwable> getGameDownloadErrorsObservable();

    /**
     * Return true if a game has translations for current locale or for default locale
     */
    Single<Boolean> hasTranslation(String downloadingGameId);

    /**
     * Carries the game that triggered the error; the package-private constructor means only code
     * in this package creates it.
     */
    class OnlyWifiException extends Exception {
        final public GameInfo gameInfo;

        OnlyWifiException(final GameInfo gameInfo) {
            this.gameInfo = gameInfo;
        }
    }

    class NoInternetException extends Exception {

        final public GameInfo gameInfo;

        NoInternetException(final GameInfo gameInfo) {
            this.gameInfo = gameInfo;
        }
    }

    class GameLimitReachedException extends Exception {
        final public GameInfo gameInfo;

        GameLimitReachedException(final GameInfo gameInfo) {
            this.gameInfo = gameInfo;
        }
    }

    class StateChangedEvent {
        /**
         * Single shared instance with a private constructor; the event carries no data, so
         * subscribers only learn that some game state changed.
         */
        final static public StateChangedEvent EVENT = new StateChangedEvent();

        private StateChangedEvent() {
        }
    }

    class ProgressEvent {
        public String gameId;
        public long downloaded;
        public long total;
        public int percentageProgress;

        public ProgressEvent(String gameId, long downloaded, long total) {
            update(gameId, downloaded, total);
        }

        public void update(String gameId, long downloaded, long total) {
            this.gameId = gameId;
            this.downloaded = downloaded;
            this.total = total;
            // Integer division truncates, e.g. 999 of 1000 bytes gives 99, not 100; a total of 0
            // gives 0 instead of dividing by zero. downloaded * 100 overflows only above about
            // 9.2e16 bytes.
            this.percentageProgress = (int) ((total == 0 ? 0 : (downloaded * 100) / total));
        }

        @Override
        public int hashCode() {
            // Uses only gameId and percentage, matching equals, so repeated byte updates within
            // the same whole percent compare equal. Any event at 0% hashes to 0. Throws if gameId
            // is null.
            return gameId.hashCode() * percentageProgress;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ProgressEvent) {
                ProgressEvent other = (ProgressEvent) obj;
                // Game ids compare ignoring case, but hashCode uses the case-sensitive String
                // hash, so two ids differing only in case can be equal yet hash differently.
                return gameId.equalsIgnoreCase(other.gameId) &&
                        percentageProgress == other.percentageProgress;
            }
            return false;
        }
    }

    /**
     * Favorites
     */
    void addFavorite(final GameInfo gameInfo);

    void removeFavorite(final GameInfo gameInfo);

    boolean isFavorite(final GameInfo gameInfo);

    Observable<java.util.List<LobbyGameInfo>> getFavorites();


    Search getSearch();

    RecentlyPlayed getRecentlyPlayed();

    /**
     * Builds analytics parameters for startGame and switchGame.
     */
    class Helper {
        /**
         * @param source the source (from the page) that this game was initiated from.
         * @return Key-value data to log with Analytics. Will return empty parameters for empty or null source
         */
        public static Map<String, String> analyticsParams(String source) {
            return analyticsParams(source, null);
        }

        /**
         * @param source                the source (from the page) that this game was initiated from.
         * @param quickSwitchDirection: previous or next
         * @return Key-value data to log with Analytics. Empty or null values are left out
         */
        public static Map<String, String> analyticsParams(String source, String quickSwitchDirection) {
            // A new mutable map each call, so callers may add their own entries.
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(source)) {
                // Keys include the braces, e.g. "{source}"; an empty or null source leaves the key
                // out entirely rather than storing an empty value.
                params.put("{source}", source);
            }
            if (!TextUtils.isEmpty(quickSwitchDirection)) {
                params.put("{quickSwitchDirection}", quickSwitchDirection);
            }

            return params;
        }

    }
}
