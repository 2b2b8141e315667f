/*
 * Decides whether maintenance is on by probing a URL. checkIsHappening asks GetUrls for the
 * maintenance URL and then sends one GET to it on the io scheduler. A successful status means the
 * maintenance page is up, and the Completable fails with MaintenanceHappeningException; any other
 * outcome completes. getDefaultPageUrl, independently, picks a default maintenance page from the
 * licensee config by the localized language.
 */
package com.bralevo.middle.maintenance;

import android.content.Context;
import android.text.TextUtils;

import com.ixmelor.api.Ixmelor;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.unified.commons.UrlType;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Completable;
import rx.Single;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Maintenance is happening while the maintenance url of the licensee answers with a page: the
 * check fails with MaintenanceHappeningException holding that url. Without the maintenance page
 * feature, or without a maintenance url, there is no maintenance.
 */
public class MaintenanceImpl implements Maintenance {

    private static final String DEFAULT_LANGUAGE_KEY = "default";

    private final GetUrls getUrls;
    private final Repository repository;
    private final LanguageManager languageManager;
    private final Context context;

    public MaintenanceImpl(GetUrls getUrls, Repository repository, LanguageManager languageManager, Context context) {
        this.getUrls = getUrls;
        this.repository = repository;
        this.languageManager = languageManager;
        this.context = context;
    }

    @Override
    public Completable checkIsHappening() {
        // Without a loaded feature config the check also completes, so a missing config counts as
        // no maintenance.
        if (repository.getFeatureConfig() == null || !repository.getFeatureConfig().isMaintenancePageEnabled()) {
            return Completable.complete();
        }
        return getUrls.getUrl(UrlType.MAINTENANCE)
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        return null;
                    }
                })
                .flatMap(new Func1<String, Single<Void>>() {
                    @Override
                    public Single<Void> call(String url) {
                        if (TextUtils.isEmpty(url)) {
                            return Single.just(null);
                        }
                        // isPageServed blocks inside flatMap, on the io thread chosen by
                        // subscribeOn below.
                        return isPageServed(url)
                                ? Single.<Void>error(new MaintenanceHappeningException(url))
                                : Single.<Void>just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .toCompletable();
    }

    @Override
    public String getDefaultPageUrl() {
        if (repository.getLicenseeEnvironmentConfig() == null) {
            return null;
        }
        Map<String, String> urls = repository.getLicenseeEnvironmentConfig().getDefaultMaintenanceUrls();
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        // Example: with URLs for en and default and a localized ISO code de, de is not a key, so
        // the default entry is returned. Without a default key the result is null.
        String language = languageManager.getLocalizedLanguage(context).getIsoCode();
        if (urls.containsKey(language)) {
            return urls.get(language);
        }
        return urls.get(DEFAULT_LANGUAGE_KEY);
    }

    private boolean isPageServed(String url) {
        OkHttpClient client = Ixmelor.createOkHttp3Client();
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            // Only a successful status counts as served. Any exception, such as a bad URL or no
            // network, returns false, so connection problems never report maintenance.
            boolean served = response.isSuccessful();
            response.close();
            return served;
        } catch (Exception e) {
            return false;
        }
    }
}
