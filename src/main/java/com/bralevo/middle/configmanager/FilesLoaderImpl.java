/*
 * Loads config files over HTTP with OkHttp, backed by a FileCache. When the cache holds a URL, a
 * HEAD request fetches the server's last-modified date, and the cached copy is used only if it is
 * at least as new. Otherwise a GET downloads the text and reports it to interceptors. Every
 * network call blocks the calling thread.
 */
package com.bralevo.middle.configmanager;

import android.support.annotation.NonNull;

import com.ixmelor.api.Ixmelor;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

public class FilesLoaderImpl extends FilesLoader {

    private static final String HEADER_LAST_MODIFIED = "last-modified";

    private final OkHttpClient client;
    private final FileCache cache;

    public FilesLoaderImpl(@NonNull FileCache cache){
        this.client = Ixmelor.createOkHttp3Client();
        this.cache = cache;
    }

    @Override
    public String loadFile(@NonNull final String url) throws IOException {
        // A null date skips straight to the GET.
        final Date cacheTime = cache.contains(url);
        if (cacheTime != null){
            Date serverTime = doHeadDate(url);
            // Equal times count as fresh; if the server sends no last-modified header, serverTime
            // is null and the file is downloaded again.
            if (serverTime != null && cacheTime.compareTo(serverTime) >= 0){
                return cache.load(url).toBlocking().last().content;
            }
        }
        return doGetContent(url);
    }

    @Override
    public Observable<String> loadFileObservable(@NonNull final String url) {
        // fromCallable defers the blocking loadFile until subscription, so the network work runs
        // on the subscriber's thread.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return loadFile(url);
            }
        });
    }

    private Date doHeadDate(@NonNull final String url) throws IOException {
        final Request request = new Request.Builder().url(url).head().build();
        final Response response = client.newCall(request).execute();
        // getDate parses the header as an HTTP date and gives null when it is absent or
        // unparseable.
        final Date date = response.headers().getDate(HEADER_LAST_MODIFIED);
        response.close();
        return date;
    }

    private String doGetContent(@NonNull final String url) throws IOException {
        final Request request = new Request.Builder().url(url).build();
        final Response response = client.newCall(request).execute();
        final Date date = response.headers().getDate(HEADER_LAST_MODIFIED);
        final String content = response.body().string();
        response.close();
        // Non-2xx responses throw after the body is read, so interceptors hear only of successful
        // downloads.
        if (!response.isSuccessful()) throw new IOException("Failed to load file: " + url);
        notifyFileLoaded(url, date, content);
        return content;
    }

}
