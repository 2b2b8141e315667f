/*
 * Static helpers for a lobby app. They override the screen density for listed device models, tell
 * absolute URLs from relative ones and resolve the relative ones against a base, detect slot games
 * by category, and look up the user's currency sign. They also format file sizes and dates and
 * check whether a resource exists.
 */
package com.bralevo.unified.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bralevo.middle.data.Repository;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.commons.model.UserInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class Utils {

    private static final String SLOT_CATEGORY_INDICATOR = "slot";
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    /**
     * Maps a device model to the densityDpi forced on it. Keys are matched exactly, including
     * case, against Build.MODEL.
     */
    private static final Map<String, Integer> fixedDensityDpiMap = new HashMap<>();

    static {
        fixedDensityDpiMap.put("Nexus 5X", 480);
        fixedDensityDpiMap.put("Nexus 6P", 640);
        fixedDensityDpiMap.put("Lenovo A850+", 290);
        fixedDensityDpiMap.put("Pixel", 500);
        fixedDensityDpiMap.put("Pixel XL", 664);
        fixedDensityDpiMap.put("Pixel C", 300);
        fixedDensityDpiMap.put("MI NOTE LTE", 480);
        fixedDensityDpiMap.put("SM-N910H", 664);
    }

    private Utils() {

    }

    public static void fixDensityDpi(@NonNull Context context) {
        // Applies only above API 16, and only to the Resources of the given context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            String deviceModel = Build.MODEL;
            if (fixedDensityDpiMap.containsKey(deviceModel)) {
                Resources resources = context.getResources();
                Configuration config = resources.getConfiguration();
                config.densityDpi = fixedDensityDpiMap.get(deviceModel);
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
    }

    public static boolean isUrlId(@Nullable String urlId) {
        return urlId != null && !urlId.startsWith(HTTP_PREFIX) && !urlId.startsWith(HTTPS_PREFIX);
    }

    public static String handleRelativeUrl(@Nullable String url, @Nullable String basePath) {
        // A null or empty url or base, or an absolute url, is returned unchanged.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(basePath) && !url.startsWith(HTTP_PREFIX) && !url.startsWith(HTTPS_PREFIX)) {
            // Strips every leading slash so the path is not appended with an empty segment.
            while (url.startsWith("/")) {
                url = url.substring(1);
            }

            Uri baseUri = Uri.parse(basePath);
            // Keeps only the scheme and authority of basePath, not its path. Example: a url of
            // "//img/a.png" becomes "img/a.png" and is placed right after the base's host.
            Uri uri = new Uri.Builder()
                    .scheme(baseUri.getScheme())
                    .encodedAuthority(baseUri.getEncodedAuthority())
                    .appendEncodedPath(url)
                    .build();
            url = uri.toString();
        }

        return url;
    }

    public static boolean isSlotGame(@Nullable LobbyGameInfo gameInfo) {
        if (gameInfo != null && gameInfo.getCategories() != null) {
            for (String category : gameInfo.getCategories()) {
                // A case-insensitive substring test, so a category such as "Video Slots" matches.
                // Null and empty categories are skipped.
                if (!TextUtils.isEmpty(category) && category.toLowerCase().contains(SLOT_CATEGORY_INDICATOR)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String getUserCurrency(@NonNull Repository repository) {
        UserInfo userInfo = repository.getUserInfo();
        // Requires the repository to hold user info with balance info; there is no null check.
        String currencyValue = userInfo.getBalanceInfo().getCurrencyId();
        return repository.getCurrencyConfig().getCurrencySign(currencyValue);
    }

    public static String formatFileSize(long size) {
        DecimalFormat dec = new DecimalFormat("0.00");
        // Divides by 1024 twice. Example: 1572864 bytes gives 1.5, shown as "1.50 MB".
        // DecimalFormat uses the default locale, so the decimal separator may be a comma.
        return dec.format((double) size / 1024 / 1024).concat(" MB");
    }

    public static boolean isRawResourceExist(Context context, String rawName, String defType, String pkg) {
        if (context != null) {
            Resources res = context.getResources();
            int resID = res.getIdentifier(rawName, defType, pkg);
            // getIdentifier returns 0 when no such resource exists.
            return resID != 0;
        }
        return false;
    }

    public static String formatDate(String dateToFormat) {
        // Parses with the Date(String) constructor, which throws IllegalArgumentException for text
        // it cannot read. The date is then printed in the default time zone.
        Date date = new Date(dateToFormat);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }
}
