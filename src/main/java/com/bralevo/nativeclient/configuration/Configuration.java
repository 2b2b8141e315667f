/*
 * Turns the native client's JSON config into objects in two ways: org.json objects built from the
 * whole stream read as UTF-8 text, or Gson mapping into a given class. Every method reads one raw
 * resource or file and closes the stream it opened.
 */
package com.bralevo.nativeclient.configuration;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the JSON configuration files of the native client, from raw resources or from files.
 */
public final class Configuration {

    private Configuration() {
    }

    public static JSONObject getResourceConfiguration(Context context, int rawId) throws IOException, JSONException {
        // readText closes the resource stream whether or not reading succeeds.
        return new JSONObject(readText(context.getResources().openRawResource(rawId)));
    }

    /**
     * Reads the raw resource into an object of the given class with Gson.
     */
    public static <T> T getResourceConfiguration(Context context, int rawId, Class<T> type) {
        // InputStreamReader without a charset decodes with the platform default charset, unlike
        // readText, which uses UTF-8.
        Reader reader = new InputStreamReader(context.getResources().openRawResource(rawId));
        try {
            return new Gson().fromJson(reader, type);
        } finally {
            // Close errors are ignored, so they cannot replace the parsed result or an exception
            // from Gson.
            try {
                reader.close();
            } catch (IOException ignore) {
            }
        }
    }

    public static JSONObject getJsonFromFile(File file) throws IOException, JSONException {
        // A missing file raises FileNotFoundException, an IOException, from the FileInputStream
        // constructor.
        return new JSONObject(readText(new FileInputStream(file)));
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The stream is read in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens once all bytes are in, so a multi-byte character split across two
            // chunks still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // Closes the caller's stream in every case, including a failed read, so callers must
            // not use it afterwards.
            in.close();
        }
    }
}
