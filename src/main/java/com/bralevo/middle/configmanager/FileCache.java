package com.bralevo.middle.configmanager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

import rx.Observable;

/**
 * Stores downloaded files by url, with the date of each copy, so they can be served when the
 * network is not available.
 */
public interface FileCache {

    /**
     * The date of the cached copy of url, or null when url is not cached.
     */
    @Nullable
    Date contains(@NonNull String url);

    /**
     * Emits the cached copy of url and completes; fails with NoCachedFileException when url is not
     * cached.
     */
    Observable<Data> load(@NonNull String url);

    /**
     * Stores content as the copy of url, replacing an older one. A null date is stored as the time
     * of saving.
     */
    Observable<Data> save(@NonNull String url, @Nullable Date date, @NonNull String content);

    /**
     * A cached file: its content and the date of the copy.
     */
    class Data {
        public final Date date;
        public final String content;

        public Data(Date date, String content) {
            this.date = date;
            this.content = content;
        }
    }

    /**
     * Raised when a file is asked for that the cache does not hold.
     */
    class NoCachedFileException extends Exception {
        public NoCachedFileException(String url) {
            super("No cached file for " + url);
        }
    }
}
