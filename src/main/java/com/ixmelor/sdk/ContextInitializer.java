/*
 * Installs Picasso's global singleton with a downloader built on an HTTP client from the SDK's
 * factories, and picks the downloader by probing the classpath with Class.forName. OkHttp 3 is
 * preferred, first through Picasso's own OkHttp3Downloader and then through the com.jakewharton
 * adapter. OkHttp 2's OkHttpDownloader is the last route. When Picasso itself is absent, nothing
 * happens.
 */
package com.ixmelor.sdk;

import android.content.Context;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Constructor;

public class ContextInitializer {
    private static final String TAG = ContextInitializer.class.getSimpleName();

    /**
     * Routes are tried in order. The OkHttp 2 route is reached when OkHttp 3 is missing, when
     * neither OkHttp 3 adapter class loads, or when the second adapter route throws.
     */
    public static void initPicasso(Context context) {
        if (!hasPicasso()) {
            return;
        }
        Logger.info("Initialization", "Initializing Picasso framework");
        try {
            Class.forName("okhttp3.OkHttpClient");
            try {
                Class.forName("com.squareup.picasso.OkHttp3Downloader");
                final okhttp3.OkHttpClient picassoHttpClient = OkHttp3ClientFactory.create();
                try {
                    // The downloader is created by reflection, so only the run-time class is
                    // needed. Any failure is logged, and the method still returns below without
                    // trying another route.
                    Constructor<?> okHttpDownloaderConstructor = Class.forName("com.squareup.picasso.OkHttp3Downloader")
                            .getConstructor(okhttp3.OkHttpClient.class);
                    Downloader downloader = (Downloader) okHttpDownloaderConstructor.newInstance(picassoHttpClient);
                    setupPicasso(context, downloader);
                } catch (Exception e) {
                    Logger.error(TAG, "Failed to initialize Picasso with built-in OkHttp3Downloader", e);
                }
                return;
            } catch (ClassNotFoundException okhttp3Downloader) {
            }
            try {
                Class.forName("com.jakewharton.picasso.OkHttp3Downloader");
                final okhttp3.OkHttpClient picassoHttpClient = OkHttp3ClientFactory.create();
                Downloader downloader = new com.jakewharton.picasso.OkHttp3Downloader(picassoHttpClient);
                setupPicasso(context, downloader);
                return;
            } catch (ClassNotFoundException okhttp3Downloader) {
            }
        } catch (ClassNotFoundException okhttp3Missing) {
            // no OkHttp 3 on the classpath, fall back to OkHttp 2
        } catch (Exception e) {
            Logger.error("Initialization", "Failed to initialize Picasso framework", e);
        }
        try {
            Class.forName("com.squareup.okhttp.OkHttpClient");
            final com.squareup.okhttp.OkHttpClient picassoHttpClient = HttpClientFactory.createClient();
            Downloader downloader = new OkHttpDownloader(picassoHttpClient);
            // If OkHttp 2 is absent too, the ClassNotFoundException is swallowed and this method
            // installs no singleton.
            setupPicasso(context, downloader);
        } catch (ClassNotFoundException okHttpClient) {
        }
    }

    /**
     * Picasso rejects a second singleton with IllegalStateException. If one is already set, the
     * failure is logged and this new instance is dropped.
     */
    private static void setupPicasso(Context context, Downloader downloader) {
        Picasso picasso = new Picasso.Builder(context)
                .downloader(downloader)
                .build();
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
            Logger.error(TAG, "Cannot initialize Picasso", e);
        }
    }

    private static boolean hasPicasso() {
        boolean hasPicasso = false;
        try {
            Class.forName("com.squareup.picasso.Picasso");
            hasPicasso = true;
        } catch (ClassNotFoundException e) {
        }
        return hasPicasso;
    }
}
