package com.bralevo.ngm.uicore.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps keys to folders relative to one base folder and resolves paths against them.
 */
public class FolderMap<K> {

    private final Map<K, String> paths = new HashMap<K, String>();
    private String baseDir = "";

    public String getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir == null ? "" : baseDir;
    }

    public void setPath(K key, String path) {
        paths.put(key, path);
    }

    public String getPath(K key) {
        return paths.get(key);
    }

    /**
     * Joins the base folder, the key's folder and the path with single slashes. A folder that is
     * itself absolute (starts with "/" or holds "://") is not put under the base.
     */
    public String resolve(K key, String path) {
        String folder = paths.get(key);
        String dir;
        if (folder == null || folder.isEmpty()) {
            dir = baseDir;
        } else if (folder.startsWith("/") || folder.contains("://") || folder.equals(baseDir)) {
            dir = folder;
        } else {
            dir = join(baseDir, folder);
        }
        return join(dir, path);
    }

    private static String join(String a, String b) {
        if (a == null || a.isEmpty()) return b;
        if (b == null || b.isEmpty()) return a.endsWith("/") ? a : a + "/";
        boolean as = a.endsWith("/"), bs = b.startsWith("/");
        if (as && bs) return a + b.substring(1);
        if (as || bs) return a + b;
        return a + "/" + b;
    }
}
