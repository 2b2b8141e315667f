package com.bralevo.middle.configmanager;

import android.support.annotation.NonNull;

import java.util.Date;

/**
 * Told by a FilesLoader about each file it has loaded.
 */
public interface FilesLoaderInterceptor {

    void onFileLoaded(@NonNull String url, @NonNull Date date, @NonNull String content);
}
