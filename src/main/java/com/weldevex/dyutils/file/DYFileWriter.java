package com.weldevex.dyutils.file;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * File writes; failures go to the Android log only, since DYLogger itself writes through here.
 */
public class DYFileWriter {

    private static final String TAG = "DYFileWriter";

    public static boolean serializeToFile(Object object, File file) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Failed to serialize to " + file, e);
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean appendToEOF(String path, String text) {
        return write(new File(path), text.getBytes(), true);
    }

    /**
     * Replaces the file's content with the bytes, writing to a side file first so a reader never
     * sees half a file.
     */
    public static boolean writeBytes(File file, byte[] data) {
        File temp = new File(file.getPath() + ".tmp");
        if (!write(temp, data, false)) {
            return false;
        }
        return temp.renameTo(file);
    }

    private static boolean write(File file, byte[] data, boolean append) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Failed to write " + file, e);
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }
}
