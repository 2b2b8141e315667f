/*
 * Sets images on drawee views, but the first time a URI is seen in this process it first sends a
 * HEAD request and compares the Last-Modified header with the value stored in shared preferences.
 * When the value has changed, the image is evicted from the pipeline cache before it loads.
 * initialize must run before setImageURI, because the HTTP client, the preferences and the checked
 * set are created there. The check runs on the RxJava io scheduler and its result is handled on
 * the main thread. There the URI is marked as checked, and the view is loaded only if it still
 * wants that URI.
 */
package com.bralevo.unified.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.ixmelor.api.Ixmelor;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FrescoWrapper {
    private final static String HEADER_LAST_MODIFIED = "last-modified";

    /**
     * Set last in initialize, so any later call keeps the client, preferences and set already
     * created.
     */
    private volatile static boolean isInitialized = false;
    private static OkHttpClient httpClient;

    private static SharedPreferences sharedPreferences;
    private static final String FRESCO_CACHE = "frescoCache";
    /**
     * URIs whose check has finished in this process, whether it succeeded or failed; these load
     * straight away. The set lives only in memory, so every URI is checked again after a restart.
     */
    private static HashSet<Uri> checkedImages;
    // Latest URI asked for each view, so a late check does not overwrite a reused view.
    private static final Map<SimpleDraweeView, Uri> requestedUris = new WeakHashMap<>();

    public static void initialize(final Context context) {
        if (!isInitialized) {
            OkHttpClient.Builder baseClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);
            // The Ixmelor-built client is used only for the HEAD requests that read Last-Modified.
            httpClient = Ixmelor.createOkHttp3Client(baseClientBuilder);
            sharedPreferences = context.getSharedPreferences(FRESCO_CACHE, Context.MODE_PRIVATE);
            checkedImages = new HashSet<>();

            isInitialized = true;
        }
    }

    public static void setImageURI(final SimpleDraweeView view, final Uri uri) {
        // Recorded before anything else, so a check still pending for an earlier URI on this view
        // will see a different value and skip the load.
        requestedUris.put(view, uri);
        if (checkedImages.contains(uri)) {
            view.setImageURI(uri);
        } else {
            //Image wasn't checked yet so we exclude some time to check last modified header for it.
            //It means that some images will be showed later.
            view.setImageURI("");
            // A weak reference, so a pending check does not keep a detached view alive.
            final WeakReference<SimpleDraweeView> viewReference = new WeakReference<>(view);
            Single.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return checkImageWasChanged(uri.toString());
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // Runs on the main thread, so the set is only changed from there.
                            checkedImages.add(uri);

                            // True only when a stored date existed and differs, so the stale copy
                            // is evicted before the view asks for the image again.
                            if (aBoolean) {
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.evictFromCache(uri);
                            }
                            SimpleDraweeView view = viewReference.get();
                            // Uses reference equality, so the load happens only if the map still
                            // holds this very Uri object. A later call with an equal but separate
                            // Uri instance also makes this callback skip.
                            if (view != null && requestedUris.get(view) == uri) {
                                view.setImageURI(uri);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On a failed check, such as a network error, the URI is still marked
                            // as checked and loads from whatever is cached. It is not checked
                            // again until the process restarts.
                            checkedImages.add(uri);

                            SimpleDraweeView view = viewReference.get();
                            if (view != null && requestedUris.get(view) == uri) {
                                view.setImageURI(uri);
                            }
                        }
                    });


        }
    }

    /**
     * Blocking; call it only off the main thread. The new header is stored on every call. Example:
     * with nothing stored, it returns false; with "A" stored and "B" returned, it returns true;
     * with "a" stored and "A" returned, it returns false.
     */
    private static boolean checkImageWasChanged(@NonNull String url) throws IOException {
        String prevDate = sharedPreferences.getString(url, "");
        String newDate = getLastModified(url);
        sharedPreferences.edit().putString(url, newDate).apply();
        if (prevDate.isEmpty()) {
            //there weren't cached previously
            return false;
        }

        // If the header is now missing, newDate is null and equalsIgnoreCase returns false, so a
        // stored date followed by no header counts as changed.
        return !prevDate.equalsIgnoreCase(newDate);
    }

    /**
     * A HEAD request fetches only the headers. The method returns null when the header is absent;
     * an IOException from the call goes to the error callback in setImageURI.
     */
    private static String getLastModified(@NonNull String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .head()
                .build();

        Response response = httpClient.newCall(request).execute();
        String headerValue = response.headers().get(HEADER_LAST_MODIFIED);
        // Closing the response releases its connection for reuse.
        response.close();
        return headerValue;
    }

    public static void clearCache() {
        // Clears only Fresco's caches; the stored dates and the checked set stay as they are.
        Fresco.getImagePipeline().clearCaches();
    }
}
