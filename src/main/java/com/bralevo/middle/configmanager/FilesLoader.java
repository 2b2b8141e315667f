/*
 * Base for file loaders. Subclasses fetch a file's text by URL, either blocking or as an
 * Observable, and call notifyFileLoaded to pass each result to the registered interceptors.
 */
package com.bralevo.middle.configmanager;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;

public abstract class FilesLoader {

    private final List<FilesLoaderInterceptor> interceptorList = new LinkedList<>();

    public void addInterceptor(@NonNull FilesLoaderInterceptor interceptor){
        interceptorList.add(interceptor);
    }

    public void removeInterceptor(@NonNull FilesLoaderInterceptor interceptor){
        interceptorList.remove(interceptor);
    }

    public abstract String loadFile(@NonNull String url) throws IOException;

    public abstract Observable<String> loadFileObservable(@NonNull String url);

    protected void notifyFileLoaded(@NonNull String url, @NonNull Date date, @NonNull String content){
        // Interceptors run in the order they were added, on the caller's thread; removeInterceptor
        // matches by equals.
        for (FilesLoaderInterceptor interceptor : interceptorList) {
            interceptor.onFileLoaded(url, date, content);
        }
    }

}
