/*
 * Keeps one ModuleResource per module id in a static map and does the module-level file work on
 * top of it. copyGamesFromAssets walks the games directory of the application assets and copies
 * each module's chosen packages into that module's resources directory. It then records the
 * application version code in its own preferences. gamesCopied compares that record with the
 * current version code to tell whether the copy is still due. loadModule registers a module's dex
 * and jar files with the shared class loader provider.
 */
package com.bralevo.gameplatform.dynamicload;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.bralevo.nativeclient.utils.DexClassLoaderProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the game modules. Games shipped in the application's assets
 * ({@code games/<module id>/<package>.zip}) are copied to their module directories once per
 * application version.
 */
public final class ModulesProvider {

    private static final String ASSETS_GAMES_DIR = "games";
    private static final String DEX_EXTENSION = ".dex";
    private static final String JAR_EXTENSION = ".jar";
    private static final String PREFERENCES_NAME = "modules_provider";
    private static final String KEY_COPIED_VERSION = "games_copied_version";

    /**
     * Shared cache of module resources; it is touched only inside the two synchronized methods, so
     * they serialise access to it.
     */
    private static final Map<String, ModuleResource> modules = new HashMap<>();

    private ModulesProvider() {
    }

    public static synchronized void addModule(String moduleId, ModuleResource module) {
        modules.put(moduleId, module);
    }

    /**
     * Creates and caches the resource on first request, so later callers get the same instance for
     * that id.
     */
    public static synchronized ModuleResource getModuleById(Context context, String moduleId) {
        ModuleResource module = modules.get(moduleId);
        if (module == null) {
            module = new ModuleResource(moduleId, context);
            modules.put(moduleId, module);
        }
        return module;
    }

    /**
     * Makes the classes of the module's dex and jar files loadable through
     * {@link DexClassLoaderProvider}.
     */
    public static void loadModule(String moduleId, Activity activity) {
        File dir = getModuleById(activity, moduleId).getResourcesDir();
        File[] files = dir.listFiles();
        // listFiles returns null when the module directory does not exist or cannot be read; then
        // there is nothing to load.
        if (files == null) {
            return;
        }
        File optimizedDir = activity.getDir("dex", Context.MODE_PRIVATE);
        for (File file : files) {
            // Only plain files ending in .dex or .jar are added; zip packages and subdirectories
            // are skipped.
            if (file.isFile() && (file.getName().endsWith(DEX_EXTENSION) || file.getName().endsWith(JAR_EXTENSION))) {
                DexClassLoaderProvider.getInstance().addDexFile(file, optimizedDir);
            }
        }
    }

    /**
     * Copies the packages of the games in the assets: the ones without a language suffix and the
     * ones of the language, or of the default language when a game has none in it.
     *
     * @return the copied package files per module id
     */
    public static Map<String, List<File>> copyGamesFromAssets(Context context, String language, String defaultLanguage) {
        Map<String, List<File>> copied = new HashMap<>();
        AssetManager assets = context.getAssets();
        try {
            String[] moduleIds = assets.list(ASSETS_GAMES_DIR);
            if (moduleIds != null) {
                for (String moduleId : moduleIds) {
                    String[] packages = assets.list(ASSETS_GAMES_DIR + "/" + moduleId);
                    // A module folder with no packages gets no directory and no entry in the
                    // result.
                    if (packages == null || packages.length == 0) {
                        continue;
                    }
                    File dir = getModuleById(context, moduleId).getResourcesDir();
                    // The module directory must exist before FileOutputStream can create the
                    // package files in it.
                    dir.mkdirs();
                    List<File> files = new ArrayList<>();
                    for (String name : selectPackages(moduleId, packages, language, defaultLanguage)) {
                        File target = new File(dir, name);
                        // The copy overwrites any file of the same name, so packages copied by an
                        // older application version are replaced.
                        copy(assets.open(ASSETS_GAMES_DIR + "/" + moduleId + "/" + name), target);
                        files.add(target);
                    }
                    copied.put(moduleId, files);
                }
            }
            // The version is stored only when the whole walk finishes; an IOException skips this
            // line, so gamesCopied stays false and the copy can run again.
            getPreferences(context).edit().putInt(KEY_COPIED_VERSION, getVersionCode(context)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copied;
    }

    /**
     * @return {@code true} when the games in the assets were copied for this application version
     */
    public static boolean gamesCopied(Context context) {
        // The default -1 makes this false before any copy has finished. If the version lookup
        // fails, the stored and current values are both 0, so the check passes.
        return getPreferences(context).getInt(KEY_COPIED_VERSION, -1) == getVersionCode(context);
    }

    /**
     * Example: for module "slots" with slots.zip, slots_en.zip and slots_de.zip, language "fr" and
     * default "en", there is no slots_fr.zip, so slots.zip and slots_en.zip are kept. Names
     * without the "slots_" prefix are always kept.
     */
    private static List<String> selectPackages(String moduleId, String[] packages, String language, String defaultLanguage) {
        String languagePrefix = moduleId + "_";
        boolean hasLanguage = false;
        for (String name : packages) {
            if (name.equals(languagePrefix + language + ".zip")) {
                hasLanguage = true;
            }
        }
        String wanted = languagePrefix + (hasLanguage ? language : defaultLanguage) + ".zip";
        List<String> result = new ArrayList<>();
        for (String name : packages) {
            if (!name.startsWith(languagePrefix) || name.equals(wanted)) {
                result.add(name);
            }
        }
        return result;
    }

    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed even when a read or write fails, and the exception still
            // reaches the caller.
            in.close();
            out.close();
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0 when the application's own package info cannot be found.
            return 0;
        }
    }
}
