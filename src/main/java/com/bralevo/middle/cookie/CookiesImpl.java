/*
 * Bridges the platform WebView cookie store and OkHttp. Cookies are written into the process-wide
 * CookieManager, either as raw strings or from key/value pairs staged in memory under a urlId.
 * They are read back by splitting CookieManager's header-style string and parsing each piece into
 * an OkHttp Cookie. The staged pairs belong to this instance, while stored cookies are shared with
 * every CookieManager user.
 */
package com.bralevo.middle.cookie;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.utils.Utils;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import rx.functions.Func2;

public class CookiesImpl implements Cookies {

    /**
     * Equality used for de-duplication: two nulls match and one null never matches. Otherwise
     * domain, path, name, value and expiresAt must all agree, so two cookies that differ only in
     * expiry are both kept.
     */
    private final Func2<Cookie, Cookie, Boolean> cookiePredicate = new Func2<Cookie, Cookie, Boolean>() {
        @Override
        public Boolean call(Cookie c1, Cookie c2) {
            return c1 == null && c2 == null
                    ? true
                    : c1 != null && c2 != null
                    ? Utils.equals(c1.domain(), c2.domain())
                    && Utils.equals(c1.path(), c2.path())
                    && Utils.equals(c1.name(), c2.name())
                    && Utils.equals(c1.value(), c2.value())
                    && c1.expiresAt() == c2.expiresAt()
                    : false;
        }
    };
    private final CookieManager cookieManager = CookieManager.getInstance();
    /**
     * Staged pairs per urlId, with first as the possibly null key and second as the value; a
     * second put for the same urlId replaces the first pair.
     */
    private final Map<String, Pair<String, String>> urlIdCookieMap = new ArrayMap<>();
    private CookieSyncManager cookieSyncManager;

    public CookiesImpl(Context context) {
        // CookieSyncManager is created only below Lollipop, and clear() touches it only on that
        // same branch, so it stays null elsewhere.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = CookieSyncManager.createInstance(context);
        }
        cookieManager.setAcceptCookie(true);
        // Every new instance empties the whole process-wide store, including cookies written by
        // other users of CookieManager.
        clear();
    }

    @Override
    public void putCookieForUrlId(@NonNull String urlId, @Nullable String cookieKey, @NonNull String cookieValue) {
        urlIdCookieMap.put(urlId, Pair.create(cookieKey, cookieValue));
    }

    @Override
    public void removeCookieForUrlId(@NonNull String urlId) {
        urlIdCookieMap.remove(urlId);
    }

    @Override
    public void addCookie(String url, String cookie) {
        cookieManager.setCookie(url, cookie);
    }

    @Override
    public void addCookieForUrlId(@NonNull String urlId, @NonNull String url) {
        // An urlId that was never put, or was removed, is ignored and nothing is written.
        if (urlIdCookieMap.containsKey(urlId)) {
            Pair<String, String> cookiePair = urlIdCookieMap.get(urlId);
            addCookie(url, AndroidUtils.buildCookieString(url, cookiePair.first, cookiePair.second));
        }
    }

    @Override
    public void clear() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.sync();
        }
        else {
            // The null callbacks mean completion is not waited for; flush then asks the store to
            // persist its state.
            cookieManager.removeAllCookies(null);
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        }
    }

    @Override
    public void appendUrlCookiesToList(@NonNull HttpUrl url, @NonNull List<Cookie> cookieList) {
        String cookie = cookieManager.getCookie(url.toString());
        if (!TextUtils.isEmpty(cookie)) {
            // getCookie joins name=value pairs with semicolons, so "a=1; b=2" yields "a=1" and "
            // b=2". Each piece is parsed against url; a piece Cookie.parse rejects comes back null
            // and is skipped.
            String[] cookiesArray = cookie.split(";");
            Cookie newCookie;
            for (String s : cookiesArray) {
                newCookie = Cookie.parse(url, s);
                if (newCookie != null && !Utils.containedInIterable(cookieList, newCookie, cookiePredicate)) {
                    cookieList.add(newCookie);
                }
            }
        }
    }
}
