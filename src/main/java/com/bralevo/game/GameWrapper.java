package com.bralevo.game;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bralevo.game.download.GameDownloadInfo;
import com.bralevo.game.download.GameState;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * One implementation per engine type; the factory hands out shared instances, so implementations
 * should not hold per-game state.
 */
public interface GameWrapper {

    // creates downloadInfo for download
    GameDownloadInfo createDownloadInfo(GameInfo gameInfo);

    /**
     * Runs before the download starts, using the login tags of the current session.
     */
    void prepareForDownloading(GameInfo gameInfo, List<String> loginTags);

    // method is called when properties/definitions of the game are downloaded.
    // returns the resulting state of the game
    GameState onGameUpdateDownloaded(GameInfo gameInfo, List<String> loginTags);

    void startGame(Activity activity, Bundle gameParams, LobbyGameInfo gameInfo, boolean isDemoGame);

    String getGameType();

    boolean isGameSupported(GameInfo gameInfo);

    File getDownloadedGameDirectory(GameInfo gameInfo);

    /**
     * GameSwitcherImpl only offers installed games to switch to when this check passes.
     */
    boolean isQuickSwitchSupported();

    boolean isDemoModeSupported();

    /**
     * Games can be deleted
     */
    boolean gameCanBeRemoved();

    /**
     * Returns if wrapper support game update
     *
     * @return {@code true} if wrapper can update game
     */
    boolean isSupportGameUpdates();

    /**
     * Copies games from assets to the install dir.
     *
     * @param context the context
     * @return a map with the copied files per game
     */
    Map<String, List<File>> copyGamesFromAssets(Context context);

    /**
     * Checks if there are games which have not been already copied from assets to the install dir.
     *
     * @param context the context
     * @return {@code true} if there are games to be copied from assets
     */
    boolean hasNotCopiedFromAssetsGames(Context context);

    /**
     * Checks if there are any games from previous builds.
     *
     * @return {@code true} if there are games from previous builds
     */
    boolean hasGamesFromPreviousBuilds();

    /**
     * Removes and returns the games from previous builds.
     *
     * @return the ids of the games that were removed
     */
    List<String> removeGamesFromPreviousBuilds();

    /**
     * Creates {@link Uri} with path where it can find loading icon for game specified by provided
     * game info.
     *
     * @param gameLogic content will be asked from this logic
     * @return Uri with path
     */
    Uri createLoadingIconUri(Context context, GameInfo gameLogic);
}
