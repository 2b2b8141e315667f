package com.bralevo.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;

import com.bralevo.middle.data.Repository;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.functions.Func2;

public final class Utils {

    private static final int SECOND = 1000;
    private static final String HEAD_METHOD = "HEAD";
    private static final String SLOT_CATEGORY_INDICATOR = "slot";
    private static final String SINGLE_SESSION_CATEGORY_INDICATOR = "single_games";
    private static final String HEADER_COOKIES = "Cookie";

    private Utils() {
    }

    /**
     * Returns the language configured for the current locale.
     *
     * @param context    application context
     * @param repository repository
     *
     * @return language
     */
    public static String getLanguage(@NonNull Context context, @NonNull Repository repository) {
        return repository.getRegulationConfig().getLanguageForLocale(context.getResources().getConfiguration().locale);
    }

    /**
     * Decode base 64 string string.
     *
     * @param base64String the base 64 string
     *
     * @return the string
     */
    public static String decodeBase64String(@Nullable String base64String) {
        if (TextUtils.isEmpty(base64String)) {
            return "";
        } else {
            return new String(Base64.decode(base64String, Base64.DEFAULT));
        }

    }

    /**
     * Convert string to md 5 string.
     *
     * @param original the original
     *
     * @return the string
     */
    public static String convertStringToMD5(@NonNull String original) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.update(original.getBytes());
        byte[] digest = md.digest();
        StringBuffer sb = new StringBuffer();
        for (byte b : digest) {
            sb.append(String.format("", b & 0xff));
        }

        return sb.toString();
    }

    /**
     * Is url accessible boolean.
     *
     * @param url the url
     *
     * @return the boolean
     */
    public static boolean isUrlAccessible(@Nullable String url) throws IOException {
        return isUrlAccessible(url, 30 * SECOND);
    }

    /**
     * Is url accessible boolean, with the given connect and read timeout in milliseconds.
     */
    public static boolean isUrlAccessible(@Nullable String url, long timeoutMillis) throws IOException {
        boolean accessible = false;
        if (!TextUtils.isEmpty(url)) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout((int) timeoutMillis);
                connection.setReadTimeout((int) timeoutMillis);

                String cookies = CookieManager.getInstance().hasCookies() ? CookieManager.getInstance().getCookie(url) : null;
                if (cookies != null) {
                    connection.setRequestProperty(HEADER_COOKIES, cookies);
                }

                connection.setRequestMethod(HEAD_METHOD);
                int responseCode = connection.getResponseCode();
                accessible = 200 <= responseCode && responseCode <= 399;
            } catch (IOException exception) {
                exception.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

                // fall back to a GET request when the HEAD request did not succeed
                if (!accessible) {
                    Request request = new Request.Builder().url(url).head().build();
                    request = request.newBuilder().get().build();

                    Response response = new OkHttpClient().newCall(request).execute();
                    return response.isSuccessful();
                }

            }
        }

        return accessible;
    }

    /**
     * Null-safe equality check.
     *
     * @param a the a
     * @param b the b
     *
     * @return the boolean
     */
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Contained in iterable boolean.
     *
     * @param <T>       the type parameter
     * @param iterable  the iterable
     * @param item      the item
     * @param predicate the predicate
     *
     * @return the boolean
     */
    public static <T> boolean containedInIterable(@NonNull Iterable<T> iterable,
                                                  @Nullable T item,
                                                  Func2<T, T, Boolean> predicate) {
        for (T nextItem : iterable) {
            if (predicate.call(item, nextItem)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasGameMultiGameSupport(@Nullable LobbyGameInfo game) {
        if (game != null && game.getCategories() != null) {
            boolean isSlotGame = false;
            boolean isSingleSessionGame = false;
            for (String category : game.getCategories()) {
                if (!TextUtils.isEmpty(category) && category.toLowerCase().contains(SLOT_CATEGORY_INDICATOR)) {
                    isSlotGame = true;
                    break;
                }
            }
            for (String category : game.getCategories()) {
                if (!TextUtils.isEmpty(category) && category.toLowerCase().contains(SINGLE_SESSION_CATEGORY_INDICATOR)) {
                    isSingleSessionGame = true;
                    break;
                }
            }
            return isSlotGame && !isSingleSessionGame;
        }

        return false;
    }
}
