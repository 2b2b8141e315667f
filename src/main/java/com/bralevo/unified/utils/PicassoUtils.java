/*
 * Manages an image disk cache in a "picasso-cache" folder under the app's cache directory. It can
 * create the folder, pick a size for it from the size of the volume, and delete it. The size is 2%
 * of the volume's total space, kept between 5 MiB and 50 MiB.
 */
package com.bralevo.unified.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import com.bralevo.unified.commons.AndroidUtils;

import java.io.File;

public class PicassoUtils {
    private static final String PICASSO_CACHE = "picasso-cache";

    private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; //5Mb

    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024; //50Mb

    public static File createDefaultCacheDir(Context context) {
        File cache = getCacheDirectory(context);
        // The result of mkdirs is ignored, so if creation fails the returned File points to a
        // missing folder.
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // The int getters are used before API 18, where the long versions do not exist. The
            // casts to long make the multiplication below 64-bit.
            long blockCount = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? (long) statFs.getBlockCount() : statFs.getBlockCountLong();
            long blockSize = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? (long) statFs.getBlockSize() : statFs.getBlockSizeLong();
            // The volume's total size (blocks times block size), not its free space.
            long available = blockCount * blockSize;
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public static void clearCache(Context context) {
        File cacheDirectory = getCacheDirectory(context);
        // Resolves the same folder as createDefaultCacheDir, so it removes what that method
        // created.
        AndroidUtils.removeDirectory(cacheDirectory);
    }

    private static File getCacheDirectory(Context context) {
        // Goes through the application context, so any Context passed in gives the same folder.
        Context appContext = context.getApplicationContext();
        File cacheDir = appContext.getCacheDir();
        return new File(cacheDir, PICASSO_CACHE);
    }
}
