/*
 * Serves config files from a FileCache only, with no network access. Both loading methods turn
 * each cached item into its text. The blocking one also reports each item that has content to the
 * interceptors held by FilesLoader.
 */
package com.bralevo.middle.configmanager;

import android.support.annotation.NonNull;

import java.io.IOException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CacheFilesLoaderImpl extends FilesLoader{

    private final FileCache fileCache;

    public CacheFilesLoaderImpl(@NonNull FileCache fileCache){
        this.fileCache = fileCache;
    }

    @Override
    public String loadFile(@NonNull final String url) throws IOException {
        // Blocks until the cache stream ends and returns the text of its last item. RxJava's
        // last() throws NoSuchElementException if the cache emits nothing.
        return fileCache.load(url)
                .doOnNext(new Action1<FileCache.Data>() {
                    @Override
                    public void call(FileCache.Data data) {
                        if (data.content != null){
                            notifyFileLoaded(url, data.date, data.content);
                        }
                    }
                })
                .map(new Func1<FileCache.Data, String>() {
                    @Override
                    public String call(FileCache.Data data) {
                        return data.content;
                    }
                })
                .toBlocking().last();
    }

    @Override
    public Observable<String> loadFileObservable(@NonNull String url) {
        // Unlike loadFile, this does not notify interceptors.
        return fileCache.load(url).map(new Func1<FileCache.Data, String>() {
            @Override
            public String call(FileCache.Data data) {
                return data.content;
            }
        });
    }
}
