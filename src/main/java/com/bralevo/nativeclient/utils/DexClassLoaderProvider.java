package com.bralevo.nativeclient.utils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import dalvik.system.DexClassLoader;

/**
 * Class loader for the game classes of the loaded modules. Classes of modules without dex files
 * come from the application's own class loader.
 */
public final class DexClassLoaderProvider {

    private static DexClassLoaderProvider instance;

    private final Set<String> dexPaths = new LinkedHashSet<>();
    private File optimizedDirectory;
    private ClassLoader dexClassLoader;

    private DexClassLoaderProvider() {
    }

    public static synchronized DexClassLoaderProvider getInstance() {
        if (instance == null) {
            instance = new DexClassLoaderProvider();
        }
        return instance;
    }

    /**
     * Adds a dex or jar file of a module; the class loader is built anew on its next use.
     */
    public synchronized void addDexFile(File dexFile, File optimizedDirectory) {
        if (dexPaths.add(dexFile.getAbsolutePath())) {
            this.optimizedDirectory = optimizedDirectory;
            dexClassLoader = null;
        }
    }

    public synchronized ClassLoader getDexClassLoader() {
        if (dexClassLoader == null) {
            ClassLoader parent = DexClassLoaderProvider.class.getClassLoader();
            if (dexPaths.isEmpty()) {
                dexClassLoader = parent;
            } else {
                StringBuilder path = new StringBuilder();
                for (String dexPath : dexPaths) {
                    if (path.length() > 0) {
                        path.append(File.pathSeparator);
                    }
                    path.append(dexPath);
                }
                dexClassLoader = new DexClassLoader(path.toString(), optimizedDirectory.getAbsolutePath(), null, parent);
            }
        }
        return dexClassLoader;
    }
}
