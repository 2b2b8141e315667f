/*
 * Holds the process-wide platform singleton shared by games and the lobby. init must run first: it
 * wraps the GamesLobbyInterface as a Lobby, creates the instance, calls the games facade and
 * registers the base game list module. Until then, get and startGame throw IllegalStateException.
 * Module file operations look up a ModuleResource by id through ModulesProvider and feed it the
 * lobby's asset server URL and languages. It also counts running games and can wipe the modules
 * directory left by earlier builds.
 */
package com.bralevo.gameplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bralevo.gameplatform.dynamicload.AssetsModel;
import com.bralevo.gameplatform.dynamicload.GameFacadeImpl;
import com.bralevo.gameplatform.dynamicload.GamesFacade;
import com.bralevo.gameplatform.dynamicload.ModuleResource;
import com.bralevo.gameplatform.dynamicload.ModulesProvider;
import com.bralevo.unified.commons.GamesLobbyInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This class is entry point for games modules api
 * Before use it should be initialized with
 * {@link NCGamePlatform#init} method.
 */
@SuppressWarnings("WeakerAccess")
public class NCGamePlatform {

    public static final String TEMP_DIR = "tempdir";
    /**
     * Static state set once by init and never reset here, so the first initialization lasts as
     * long as the class stays loaded.
     */
    private static NCGamePlatform instance;
    private static transient boolean inited;

    private final Context context;

    /**
     * Game launcher provided at init time.
     */
    private ILauncher launcher;

    /**
     * Only the first call has effect; later calls are ignored without error, even with a different
     * context, lobby or launcher.
     */
    public static void init(Context context, GamesLobbyInterface gamesLobbyInterface, ILauncher launcher) {
        if (!inited) {
            instance = new NCGamePlatform(
                    context,
                    launcher,
                    new GamesLobbyInterfaceWrapper(gamesLobbyInterface));
            inited = true;

            // The return value is discarded; the call is made only for its side effects with this
            // context.
            GameFacadeImpl.getInstance(context);

            // The base module is registered under the same id string it is constructed with.
            ModuleResource baseModule = new ModuleResource("gamelistmodule", context);
            ModulesProvider.addModule("gamelistmodule", baseModule);
        }
    }

    public static NCGamePlatform get() {
        checkInit();
        return instance;
    }


    /**
     * Private, so instances come only from init, and the lobby here is the wrapper built there.
     */
    private NCGamePlatform(Context context, ILauncher launcher, Lobby lobby) {
        this.context = context;
        this.launcher = launcher;
        this.lobby = lobby;
        this.gamePreferences = new GamePreferences(context);
        this.runningGameCount = 0;
    }


    private static void checkInit() {
        if (!inited) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public static boolean isInited() {
        return inited;
    }

    private final Lobby lobby;

    /**
     * Launches the specified game through the launcher.
     *
     * @param activity current Activity
     * @param bundle   this OPTIONAL Bundle will contain GameParameters or GameCookies
     * @param gameId   the game id
     * @param gameName the game name
     */
    public void startGame(Activity activity, Bundle bundle, String gameId, String gameName) {
        checkInit();
        // Uses the launcher given to init and passes a fixed true as the last argument on every
        // launch.
        launcher.startGame(activity, bundle, gameId, gameName, true);
    }

    public Lobby getLobby() {
        return lobby;
    }


    private GamePreferences gamePreferences;
    /**
     * A count rather than a flag tracks games that overlap. For example, two starts bring it to 2
     * and one stop to 1, and isGameRunning stays true until both have stopped.
     */
    private int runningGameCount;

    public GamePreferences getGamePreferences() {
        return gamePreferences;
    }

    public boolean isGameRunning() {
        return runningGameCount > 0;
    }

    /**
     * Each true should be matched by one false. Extra false calls take the count below zero, which
     * isGameRunning reports as not running.
     */
    public void setGameRunning(boolean isGameRunning) {
        if (isGameRunning) {
            this.runningGameCount++;
        } else {
            this.runningGameCount--;
        }
    }

    public Map<String, File> createDownloadFilesMap(String moduleId) {
        // Reads the asset URL, the current language and the default language from the lobby on
        // every call, and adds a fixed true and a null.
        return getModule(moduleId).getDownloadFilesMap(lobby.getAssetsServerUrl(),
                lobby.getLanguage(), lobby.getDefaultLanguage(), true, null);
    }

    public Map<String, File> createCheckingUpdateFilesMap(String moduleId) {
        return getModule(moduleId).getCheckingUpdateFilesMap(lobby.getAssetsServerUrl());
    }

    public Map<String, File> createUpdateFilesMap(String moduleId, List<String> installedAssetsList) throws IOException {
        return getModule(moduleId).getUpdateFilesMap(lobby.getAssetsServerUrl(), lobby.getLanguage(), lobby.getDefaultLanguage(), installedAssetsList);
    }

    public Map<String, File> prepareForUpdate(String moduleId, List<String> installedAssetsList) throws IOException {
        return getModule(moduleId).prepareForUpdate(lobby.getAssetsServerUrl(), lobby.getLanguage(), lobby.getDefaultLanguage(), installedAssetsList);
    }

    public AssetsModel loadAssetsModel(String moduleId) throws FileNotFoundException {
        return getModule(moduleId).loadAssetsModel();
    }

    public void onUpdateFilesDownloaded(String moduleId) {
        getModule(moduleId).onUpdateFilesDownloaded();
    }

    public File getGameDestinationDirectory(String moduleId) {
        return getModule(moduleId).getResourcesDir();
    }

    private ModuleResource getModule(String moduleId) {
        // Looks the module up through ModulesProvider with this platform's context on every call;
        // nothing is cached here.
        return ModulesProvider.getModuleById(context, moduleId);
    }

    public GamesFacade getGamesFacade() {
        return GameFacadeImpl.getInstance(context);
    }

    public Map<String, List<File>> copyGamesFromAssets() {
        return ModulesProvider.copyGamesFromAssets(context, lobby.getLanguage(), lobby.getDefaultLanguage());
    }

    public boolean hasNotCopiedGames() {
        return !ModulesProvider.gamesCopied(context);
    }


    /**
     * Checks if the modules directory still contains games from previous builds.
     *
     * @return true if the modules directory exists and is not empty, false otherwise
     */
    public boolean hasGamesFromPreviousBuilds() {
        File modules = ModuleResource.getModulesDir(context);

        // File.list returns null when the path is not a readable directory, so the null check must
        // come before the length check; the directory is listed twice.
        return modules.exists() && modules.list() != null && modules.list().length > 0;
    }

    public List<String> removeGamesFromPreviousBuilds() {
        File modules = ModuleResource.getModulesDir(context);
        // Names are captured before anything is deleted, so the returned list names what was
        // removed.
        List<String> moduleIds = Arrays.asList(modules.list());
        File[] files = modules.listFiles();
        for (File file : files) {
            remove(file);
        }
        return moduleIds;
    }

    /**
     * Deletes depth-first, with children before their directory, because File.delete fails on a
     * non-empty directory.
     */
    private static void remove(File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    remove(f);
                }
            }
            file.delete();
        }
    }

}
