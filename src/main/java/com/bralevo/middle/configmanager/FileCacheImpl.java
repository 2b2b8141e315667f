/*
 * Disk cache of downloaded text keyed by url. fileFor hashes the url into a file name, write
 * stores the date in milliseconds on the first line with the content after it, and read and
 * contains parse that layout back. load and save wrap the work in Observables, so nothing touches
 * the disk until subscription. read, write and contains are synchronized, so calls on one instance
 * run one at a time.
 */
package com.bralevo.middle.configmanager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * FileCache kept in a folder of the app's files dir: one file per url, named by the SHA-1 of the
 * url, whose first line holds the date of the copy in milliseconds and the rest its content.
 */
public class FileCacheImpl implements FileCache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File directory;

    /**
     * The folder is only named here; write creates it on the first save, and until then every
     * lookup finds no file.
     */
    public FileCacheImpl(@NonNull Context context, @NonNull String name) {
        this.directory = new File(context.getFilesDir(), name);
    }

    @Nullable
    @Override
    public synchronized Date contains(@NonNull String url) {
        File file = fileFor(url);
        if (!file.isFile()) {
            return null;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF_8));
            try {
                // Only the first line is read. A missing first line makes readLine return null and
                // parseLong throw, so it counts as not cached, like a line that is not a number.
                return new Date(Long.parseLong(reader.readLine()));
            } finally {
                reader.close();
            }
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Observable<Data> load(@NonNull final String url) {
        // read runs at subscription, so a missing file reaches subscribers as
        // NoCachedFileException through onError.
        return Observable.fromCallable(new Callable<Data>() {
            @Override
            public Data call() throws Exception {
                return read(url);
            }
        });
    }

    @Override
    public Observable<Data> save(@NonNull final String url, @Nullable final Date date, @NonNull final String content) {
        return Observable.fromCallable(new Callable<Data>() {
            @Override
            public Data call() throws Exception {
                // The default date is taken when the Observable is subscribed, not when save is
                // called.
                return write(url, date != null ? date : new Date(), content);
            }
        });
    }

    private synchronized Data read(String url) throws IOException, NoCachedFileException {
        File file = fileFor(url);
        if (!file.isFile()) {
            throw new NoCachedFileException(url);
        }
        Reader reader = new InputStreamReader(new FileInputStream(file), UTF_8);
        try {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[8192];
            for (int read; (read = reader.read(buffer)) != -1; ) {
                text.append(buffer, 0, read);
            }
            // Only the first newline splits the date from the content, so the content may contain
            // newlines; for example "1500\nab\ncd" gives date 1500 ms and content "ab\ncd".
            int lineEnd = text.indexOf("\n");
            if (lineEnd < 0) {
                throw new IOException("Corrupt cache file for " + url);
            }
            long time;
            try {
                time = Long.parseLong(text.substring(0, lineEnd));
            } catch (NumberFormatException e) {
                throw new IOException("Corrupt cache file for " + url, e);
            }
            return new Data(new Date(time), text.substring(lineEnd + 1));
        } finally {
            reader.close();
        }
    }

    private synchronized Data write(String url, Date date, String content) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create cache folder " + directory);
        }
        File file = fileFor(url);
        // Written beside the target and renamed, so a failed write leaves the old copy intact.
        File temp = new File(directory, file.getName() + ".tmp");
        Writer writer = new OutputStreamWriter(new FileOutputStream(temp), UTF_8);
        try {
            writer.write(Long.toString(date.getTime()));
            writer.write('\n');
            writer.write(content);
        } finally {
            writer.close();
        }
        // If the rename fails, the temp file is removed and an error is raised, leaving whatever
        // copy existed before.
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("Cannot write cache file for " + url);
        }
        return new Data(date, content);
    }

    private File fileFor(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes(UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // Each of the 20 SHA-1 bytes becomes two lowercase hex digits, so every url maps
                // to the same 40-character name on each call.
                name.append(String.format("%02x", b));
            }
            return new File(directory, name.toString());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
