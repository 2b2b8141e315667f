package com.weldevex.dyutils.file;

import android.content.Context;

import com.weldevex.engine.DYEngine;

import java.io.File;

/**
 * Where the library keeps its files, all under the app's private files folder: downloaded
 * scripts and data, the state backup and two log files used in turn.
 */
public class DYFilePaths {

    private static final String ROOT_FOLDER = "DY";
    private static final String SCRIPTS_FOLDER = "scripts";
    private static final String STATE_FILE = "state.bin";
    private static final String LOG_FILE_A = "log_a.txt";
    private static final String LOG_FILE_B = "log_b.txt";

    private static boolean sUseSecondLog = false;

    /**
     * Before the engine has its context (a log line written while DYApi starts), files go under
     * the process's temporary folder, which Android sets to the app's cache folder.
     */
    private static File getRootFolder() {
        Context context = DYEngine.getContext();
        File parent = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File root = new File(parent, ROOT_FOLDER);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    public static File getScriptsFolder() {
        File folder = new File(getRootFolder(), SCRIPTS_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static File getScriptFile(String fileName) {
        return new File(getScriptsFolder(), fileName);
    }

    public static File getBackupStateFilePath() {
        return new File(getRootFolder(), STATE_FILE);
    }

    public static synchronized File getLogFilePath() {
        return new File(getRootFolder(), sUseSecondLog ? LOG_FILE_B : LOG_FILE_A);
    }

    /**
     * Starts writing to the other log file, emptied first; the full one is kept for one more
     * round.
     */
    public static synchronized void switchLogFile() {
        sUseSecondLog = !sUseSecondLog;
        DYFileHelper.removeFile(getLogFilePath());
    }

    /**
     * Both log files, older first; empty when there are none.
     */
    public static synchronized String getLogFileContent() {
        File current = getLogFilePath();
        File previous = new File(getRootFolder(), sUseSecondLog ? LOG_FILE_A : LOG_FILE_B);
        StringBuilder sb = new StringBuilder();
        String previousText = DYFileReader.readTextFile(previous);
        if (previousText != null) {
            sb.append(previousText);
        }
        String currentText = DYFileReader.readTextFile(current);
        if (currentText != null) {
            sb.append(currentText);
        }
        return sb.toString();
    }
}
