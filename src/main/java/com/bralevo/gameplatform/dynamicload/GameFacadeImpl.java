/*
 * Process-wide singleton that answers a game's assets directory by looking the module up in
 * ModulesProvider, which creates the module entry on first lookup.
 */
package com.bralevo.gameplatform.dynamicload;

import android.content.Context;

import java.io.File;

/**
 * Games facade over the module directories; one instance per process.
 */
public class GameFacadeImpl implements GamesFacade {

    private static GameFacadeImpl instance;

    private final Context context;

    private GameFacadeImpl(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity passed on first use.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so that only one instance is ever created; the context given on later calls is
     * ignored.
     */
    public static synchronized GameFacadeImpl getInstance(Context context) {
        if (instance == null) {
            instance = new GameFacadeImpl(context);
        }
        return instance;
    }

    @Override
    public File getGameAssetsDir(String gameId) {
        return ModulesProvider.getModuleById(context, gameId).getModuleAssetsDir();
    }
}
