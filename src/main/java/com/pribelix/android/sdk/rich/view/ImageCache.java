/*
 * Process-wide memory cache of bitmaps keyed by URL and measured in kilobytes; the least recently
 * used entries are dropped once the total passes an eighth of the heap limit.
 */
package com.pribelix.android.sdk.rich.view;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Card images kept in memory by URL, up to an eighth of the heap.
 */
public class ImageCache {

    /**
     * The budget and the entry sizes share the KB unit; a 256 MB heap limit gives 262144 / 8 =
     * 32768 KB, room for about eight 1024×1024 ARGB_8888 bitmaps of 4096 KB each.
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };

    public static Bitmap getBitmapFromMemCache(String url) {
        return memoryCache.get(url);
    }

    public static void addBitmapToMemoryCache(String url, Bitmap bitmap) {
        // Null keys or bitmaps are ignored, and an entry already cached for the URL is kept rather
        // than replaced.
        if (url != null && bitmap != null && memoryCache.get(url) == null) {
            memoryCache.put(url, bitmap);
        }
    }
}
