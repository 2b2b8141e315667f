/*
 * Launches HTML5 games and answers the game-management questions for them as content that never
 * needs downloading. startGame sends an analytics event through the HtmlGamePlatform lobby
 * tracker, then hands the launch to MultipleGamesPlatform. The download-related methods report the
 * game as Installed without touching any files. The asset-copy and previous-build methods report
 * nothing to do and return empty, freshly created collections.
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
import com.bralevo.unified.multiple.MultipleGamesPlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Html5GameWrapper implements GameWrapper {

    @Override
    public void startGame(final Activity activity, final Bundle extras, final LobbyGameInfo gameInfo, final boolean isRealMode) {
        final HtmlGamePlatform platform = HtmlGamePlatform.get();
        // The tracker comes from HtmlGamePlatform's lobby, but the launch itself goes through
        // MultipleGamesPlatform. Unlike LiveGameWrapper, it also passes the game name.
        trackGameStartEvent(platform.getLobby().getAnalytics(), gameInfo, isRealMode);
        MultipleGamesPlatform.get().startGame(activity, extras, gameInfo.getId(),
                gameInfo.getName(), gameInfo.getEngineType(), isRealMode);
    }

    private void trackGameStartEvent(final SimpleTracker anal, final LobbyGameInfo gameInfo, final boolean isRealMode) {
        // The event name depends only on the mode. Real mode gives
        // "game_start_html5_play_for_real" and fun mode gives "game_start_html5_play_for_fun". The
        // game name and id go along as event data.
        final AnalyticsEvent event = Events.gameEvent(isRealMode ? "game_start_html5_play_for_real" : "game_start_html5_play_for_fun",
                gameInfo.getName(), gameInfo.getId());
        anal.sendEvent(event);
    }

    @Override
    public GameDownloadInfo createDownloadInfo(GameInfo gameInfo) {
        // The filler ignores the prefixes list and unconditionally sets the state to Installed.
        // The info therefore never shows a pending or partial download for this game type.
        return GameDownloadInfoProvider.get().createGameDownloadInfo(gameInfo.getId(), 3, new GameDownloadInfoProvider.DownloadInfoFiller() {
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
        // Updates are not downloaded for this type, so this always reports Installed.
        return GameState.Installed;
    }

    @Override
    public Uri createLoadingIconUri(Context context, GameInfo gameInfo) {
        // Returns null; callers must cope with a missing loading icon for HTML5 games.
        return null;
    }

    @Override
    public File getDownloadedGameDirectory(GameInfo gameInfo) {
        // Returns null because there is no local game folder; callers must not assume a directory.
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
        // Demo (play-for-fun) mode is allowed here, whereas LiveGameWrapper returns false.
        return true;
    }

    @Override
    public boolean isQuickSwitchSupported() {
        return false;
    }

    @Override
    public boolean isSupportGameUpdates() {
        return false;
    }

    @Override
    public boolean hasNotCopiedFromAssetsGames(Context context) {
        return false;
    }

    @Override
    public Map<String, List<File>> copyGamesFromAssets(Context context) {
        // Returns a new empty map on each call, so callers may modify it freely.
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
        // Type key "html", which distinguishes this wrapper from the "live" one.
        return "html";
    }
}
