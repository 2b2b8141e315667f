/*
 * Launches live games and answers the game-management questions for them as content that never
 * needs downloading. startGame sends an analytics event through the HtmlGamePlatform lobby tracker
 * and then starts the game on that same platform. The download-related methods report Installed
 * without touching files. Demo mode is reported as unsupported, and the asset and previous-build
 * methods return empty collections.
 */
package com.bralevo.game.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.game.GameWrapper;
import com.bralevo.game.download.GameDownloadInfo;
import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.game.download.GameState;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.analytics.SimpleTracker;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.html.HtmlGamePlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveGameWrapper implements GameWrapper {

    @Override
    public void startGame(final Activity activity, final Bundle extras, final LobbyGameInfo gameInfo, final boolean isRealMode) {
        final HtmlGamePlatform platform = HtmlGamePlatform.get();
        trackGameStartEvent(platform.getLobby().getAnalytics(), gameInfo, isRealMode);
        // Starts directly on HtmlGamePlatform with id, engine type and mode; the game name is not
        // passed, unlike the HTML5 wrapper.
        platform.startGame(activity, extras, gameInfo.getId(), gameInfo.getEngineType(), isRealMode);
    }

    private void trackGameStartEvent(final SimpleTracker anal, final LobbyGameInfo gameInfo, final boolean isRealMode) {
        // Real mode logs "game_start_live_play_for_real", otherwise
        // "game_start_live_play_for_fun", with the game name and id attached.
        final AnalyticsEvent event = Events.gameEvent(isRealMode ? "game_start_live_play_for_real" : "game_start_live_play_for_fun",
                gameInfo.getName(), gameInfo.getId());
        anal.sendEvent(event);
    }

    @Override
    public GameDownloadInfo createDownloadInfo(GameInfo gameInfo) {
        // As in the HTML5 wrapper, the filler skips the prefixes and marks the game Installed. The
        // only difference in this call is the integer argument passed to the provider.
        return GameDownloadInfoProvider.get().createGameDownloadInfo(gameInfo.getId(), 4, new GameDownloadInfoProvider.DownloadInfoFiller() {
            @Override
            protected void fillImpl(@NonNull GameDownloadInfo gameDownloadInfo, @Nullable List<String> externalGamesPrefixes) {
                gameDownloadInfo.setState(GameState.Installed);
            }
        });
    }

    @Override
    public void prepareForDownloading(GameInfo gameInfo, List<String> externalGameIdsPrefixes) {
    }

    @Override
    public GameState onGameUpdateDownloaded(GameInfo gameInfo, List<String> externalGamesPrefixes) {
        // No update download exists for live games, so the state is always Installed.
        return GameState.Installed;
    }

    @Override
    public Uri createLoadingIconUri(Context context, GameInfo gameInfo) {
        // Null icon URI; callers must handle its absence.
        return null;
    }

    @Override
    public File getDownloadedGameDirectory(GameInfo gameInfo) {
        // No local folder exists for live games, so this returns null.
        return null;
    }

    @Override
    public boolean gameCanBeRemoved() {
        return false;
    }

    @Override
    public boolean isGameSupported(GameInfo gameInfo) {
        return true;
    }

    @Override
    public boolean isDemoModeSupported() {
        // Live games report no demo mode; only real-money play is offered by this wrapper.
        return false;
    }

    @Override
    public boolean isSupportGameUpdates() {
        return false;
    }

    @Override
    public boolean isQuickSwitchSupported() {
        return false;
    }

    @Override
    public boolean hasNotCopiedFromAssetsGames(Context context) {
        return false;
    }

    @Override
    public Map<String, List<File>> copyGamesFromAssets(Context context) {
        // A fresh empty map each time, since nothing is bundled in assets.
        return new HashMap<>();
    }

    @Override
    public boolean hasGamesFromPreviousBuilds() {
        return false;
    }

    @Override
    public List<String> removeGamesFromPreviousBuilds() {
        return new ArrayList<>();
    }

    @Override
    public String getGameType() {
        // Type key "live", distinct from the HTML5 wrapper's "html".
        return "live";
    }
}
