package com.weldevex.dyutils.file;

import java.io.File;
import java.util.ArrayList;

public class DYFileHelper {

    /**
     * Size in whole kilobytes; 0 for a missing file.
     */
    public static long getSizeInKB(File file) {
        return file == null || !file.exists() ? 0L : file.length() / 1024L;
    }

    public static boolean removeFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static String appendPath(String folder, String fileName) {
        return new File(folder, fileName).getPath();
    }

    /**
     * Names of the plain files in the folder; empty when the folder cannot be listed.
     */
    public static ArrayList<String> getFolderContent(File folder) {
        ArrayList<String> names = new ArrayList<String>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }
}
