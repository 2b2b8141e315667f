/*
 * Keeps one shared cache of GameDownloadInfo objects keyed by game id, reached through get(). init
 * should run before createGameDownloadInfo builds a new entry, because each new GameDownloadInfo
 * receives the stored context. An entry is built and filled only on the first request for its id,
 * and later calls return the cached object. DownloadInfoFiller brackets the subclass's fillImpl
 * between setInsideFiller(true) and setInsideFiller(false).
 */
package com.bralevo.game.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDownloadInfoProvider {
    private static final GameDownloadInfoProvider INSTANCE = new GameDownloadInfoProvider();

    private final Map<String, GameDownloadInfo> gameDownloadInfoMap = new HashMap<>();
    private Context context;

    public static GameDownloadInfoProvider get() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Only the cached entries are dropped; the context from init is kept, so new entries can be
     * created right away.
     */
    public void reset() {
        gameDownloadInfoMap.clear();
    }

    public GameDownloadInfo getGameDownloadInfo(String id) {
        return gameDownloadInfoMap.get(id);
    }

    public GameDownloadInfo createGameDownloadInfo(String id, int engine, DownloadInfoFiller filler) {
        GameDownloadInfo downloadInfo;
        // For an id already cached, the engine and filler arguments are ignored and the existing
        // object is returned unfilled again.
        if (gameDownloadInfoMap.containsKey(id)) {
            downloadInfo = gameDownloadInfoMap.get(id);
        } else {
            downloadInfo = new GameDownloadInfo(context, id, engine);
            filler.fill(downloadInfo);
            gameDownloadInfoMap.put(id, downloadInfo);
        }
        return downloadInfo;
    }

    public static abstract class DownloadInfoFiller {

        public final void fill(@NonNull GameDownloadInfo gameDownloadInfo) {
            fill(gameDownloadInfo, null);
        }

        public final void fill(@NonNull GameDownloadInfo gameDownloadInfo, @Nullable List<String> installedPackageList) {
            gameDownloadInfo.setInsideFiller(true);

            fillImpl(gameDownloadInfo, installedPackageList);

            // Runs only if fillImpl returns normally; an exception from fillImpl leaves the flag
            // set to true.
            gameDownloadInfo.setInsideFiller(false);
        }

        protected abstract void fillImpl(@NonNull GameDownloadInfo gameDownloadInfo, @Nullable List<String> installedPackageList);
    }
}
