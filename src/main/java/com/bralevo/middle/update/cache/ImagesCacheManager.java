/*
 * Compares the url list's clear-cache date with the one stored in Settings on the last check and
 * clears the lobby's image cache only when a stored date exists and differs. The new date is then
 * stored, so each change triggers one clear. A failed or empty lookup leaves both the cache and
 * the stored date untouched, and the Completable still completes.
 */
package com.bralevo.middle.update.cache;

import android.text.TextUtils;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.settings.Settings;
import com.bralevo.unified.commons.UrlType;

import rx.Completable;
import rx.Single;
import rx.functions.Func1;

/**
 * Clears the lobby's image cache when the url list's "clear_cache_date" differs from the one seen
 * at the last check; the first date seen is only remembered.
 */
public class ImagesCacheManager {

    /**
     * Settings key under which the last seen date is stored.
     */
    static final String LAST_CLEAR_CACHE_DATE = "images_clear_cache_date";

    private final Settings settings;
    private final GetUrls getUrls;
    private final Lobby lobby;

    public ImagesCacheManager(Settings settings, GetUrls getUrls, Lobby lobby) {
        this.settings = settings;
        this.getUrls = getUrls;
        this.lobby = lobby;
    }

    public Completable clearCacheIfNeeded() {
        // A failed lookup is mapped to null, so the check is skipped instead of failing the
        // Completable.
        return getUrls.getUrl(UrlType.CLEAR_CACHE_DATE)
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        return null;
                    }
                })
                .flatMap(new Func1<String, Single<Void>>() {
                    @Override
                    public Single<Void> call(String clearCacheDate) {
                        if (!TextUtils.isEmpty(clearCacheDate)) {
                            String lastDate = settings.getCustomString(LAST_CLEAR_CACHE_DATE);
                            // A null stored date means none was seen before, so nothing is
                            // cleared. For example, with "A" stored and "B" fetched, the cache is
                            // cleared and "B" is stored; fetching "B" again clears nothing.
                            if (lastDate != null && !lastDate.equals(clearCacheDate)) {
                                lobby.clearImagesCache();
                            }
                            // Written even when unchanged, so the first date seen is recorded
                            // here.
                            settings.setCustomValue(LAST_CLEAR_CACHE_DATE, clearCacheDate);
                        }
                        // The emitted value is discarded; it only lets toCompletable finish.
                        return Single.just(null);
                    }
                })
                .toCompletable();
    }
}
