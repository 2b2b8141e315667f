/*
 * Holds one game's download description (files by URL, zip support, dependencies) in memory. Its
 * state, progress and total size live in a shared preferences file under a key built from the game
 * id and engine. The description setters that call checkFillerState work only while insideFiller
 * is true, which only the package-private setInsideFiller turns on. getState takes dependencies
 * into account, so a game stored as Installed reads as Installing until every dependency, at any
 * depth, is Installed.
 */
package com.bralevo.game.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDownloadInfo {

    private final Context context;
    private final String id;
    private final int engine;

    private boolean zipSupport;
    private boolean notRequiredFilesCanBeSkipped;
    private final List<GameDownloadInfo> dependencies = new ArrayList<GameDownloadInfo>();
    private final Map<String, File> downloadFiles = new HashMap<String, File>();

    /**
     * If flag is false, it will not allow for fillers outside of GameDownloadInfoProvider to
     * modify data {@link GameDownloadInfo#checkFillerState()}
     */
    private boolean insideFiller;

    /**
     * Shared by all instances and created from the first context that reaches getPreferences.
     */
    private static SharedPreferences preferences;

    GameDownloadInfo(Context context, String gameId, int engine) {
        this.context = context;
        this.id = gameId;
        this.engine = engine;
    }

    public void setZipSupport(boolean zipSupport) {
        checkFillerState();
        this.zipSupport = zipSupport;
    }

    public void setNotRequiredFilesCanBeSkipped(boolean notRequiredFilesCanBeSkipped) {
        this.notRequiredFilesCanBeSkipped = notRequiredFilesCanBeSkipped;
    }

    public boolean isNotRequiredFilesCanBeSkipped() {
        return notRequiredFilesCanBeSkipped;
    }

    public void putFile(String url, File file) {
        checkFillerState();
        downloadFiles.put(url, file);
    }

    public void addDependency(GameDownloadInfo downloadInfo) {
        checkFillerState();
        dependencies.add(downloadInfo);
    }

    /**
     * apply writes to disk in the background, but reads through the same preferences object see
     * the new value at once.
     */
    public void setState(GameState state) {
        getPreferences(context)
                .edit()
                .putString(getKey(), state.toString())
                .apply();
    }

    /**
     * Stored under the state key plus "_progress"; for example id "g1" with engine 3 gives
     * "g1_3_progress".
     */
    public void setProgress(int percents) {
        getPreferences(context)
                .edit()
                .putInt(getKey() + "_progress", percents)
                .apply();
    }

    public int getProgress() {
        return getPreferences(context).getInt(getKey() + "_progress", 0);
    }

    public void setTotalSize(long totalSize) {
        getPreferences(context)
                .edit()
                .putLong(getKey() + "_size", totalSize)
                .apply();
    }

    public long getTotalSize() {
        return getPreferences(context).getLong(getKey() + "_size", 0);
    }

    public GameState getState() {
        // A missing key reads as Non; a stored name that matches no GameState makes valueOf throw.
        GameState state = GameState.valueOf(getPreferences(context).getString(getKey(), GameState.Non.toString()));
        if (state == GameState.Installed) {
            GameState dependenciesState = getDependenciesState();
            if (dependenciesState == GameState.Installed) {
                state = GameState.Installed;
            } else {
                state = GameState.Installing;
            }
        }
        return state;
    }

    public List<GameDownloadInfo> getDependencies() {
        return dependencies;
    }

    public Map<String, File> getDownloadFiles() {
        return downloadFiles;
    }

    public void setDownloadFiles(Map<String, File> downloadFiles) {
        checkFillerState();
        this.downloadFiles.clear();
        this.downloadFiles.putAll(downloadFiles);
    }

    public String getId() {
        return id;
    }

    /**
     * Depth first: each dependency's own state is checked before its dependencies, and the first
     * state that is not Installed is returned. For example, A with B Installed, where B has C
     * Paused, gives Paused.
     */
    public GameState getDependenciesState() {
        for (GameDownloadInfo dependencyInfo : dependencies) {
            GameState dependencyState = dependencyInfo.getState();
            if (dependencyState != GameState.Installed) {
                return dependencyState;
            }
            GameState state = dependencyInfo.getDependenciesState();
            if (state != GameState.Installed) {
                return state;
            }
        }
        return GameState.Installed;
    }

    public boolean zipSupport() {
        return zipSupport;
    }

    void setInsideFiller(boolean insideFiller) {
        this.insideFiller = insideFiller;
    }

    private void checkFillerState() {
        if (!insideFiller) {
            throw new IllegalStateException("GameDownloadInfo can be filled with data only inside of GameDownloadInfoProvider.DownloadInfoFiller subclass");
        }
    }

    /**
     * Including the engine keeps two engines of the same game id from sharing stored state.
     */
    private String getKey() {
        return id + "_" + engine;
    }

    private static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("GameStatePrefs", Context.MODE_PRIVATE);
        }
        return preferences;
    }
}
