package com.bralevo.middle.configmanager;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Records the files a loader fetched, so that they can be written into a FileCache once the whole
 * load has succeeded. A later copy of the same url replaces the earlier one.
 */
public class FilesLoaderCachingInterceptor implements FilesLoaderInterceptor {

    private final Map<String, FileCache.Data> loadedFiles = new LinkedHashMap<>();

    @Override
    public synchronized void onFileLoaded(@NonNull String url, @NonNull Date date, @NonNull String content) {
        loadedFiles.put(url, new FileCache.Data(date, content));
    }

    /**
     * Writes the recorded files into fileCache; emits the number of files written once they all
     * are, or the first error.
     */
    public Observable<Integer> writeToCache(@NonNull final FileCache fileCache) {
        final List<Map.Entry<String, FileCache.Data>> files;
        synchronized (this) {
            files = new ArrayList<>(loadedFiles.entrySet());
        }
        return Observable.from(files)
                .concatMap(new Func1<Map.Entry<String, FileCache.Data>, Observable<FileCache.Data>>() {
                    @Override
                    public Observable<FileCache.Data> call(Map.Entry<String, FileCache.Data> file) {
                        return fileCache.save(file.getKey(), file.getValue().date, file.getValue().content);
                    }
                })
                .count();
    }

    /**
     * Forgets the recorded files.
     */
    public synchronized void reset() {
        loadedFiles.clear();
    }
}
