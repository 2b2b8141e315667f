/*
 * Picks the first listed domain from which a layouts file on the CDN can be fetched. The
 * configured CDN URL must contain the domain placeholder, and each domain is substituted into it
 * and probed on the io scheduler with a 15-second timeout. concatMapEager starts the probes
 * together but emits results in list order, so the earliest listed reachable domain wins, not the
 * fastest. The Single emits null when the URL has no placeholder, the list is empty or no domain
 * answers.
 */
package com.bralevo.middle.frontend.multidomain;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.bralevo.middle.R;
import com.bralevo.unified.utils.Logger;
import com.bralevo.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

final class CdnDomainResolver implements DomainResolver {

    private static final String LOG_TAG = "CdnDomainResolver";
    /**
     * 15 seconds converted to 15000 ms, as passed to the reachability check.
     */
    private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(15);
    private final Context context;

    CdnDomainResolver(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public Single<String> getAvailableDomain(@NonNull final List<String> domainList) {
        // Deferred so the CDN string is read, and the probes built, only when someone subscribes.
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {
                final String cdnUrl = context.getString(R.string.configs_CDN) + "/layouts.json";
                if (cdnUrl.contains(MultiDomainUtils.DOMAIN_PLACEHOLDER)) {
                    // Iterate over domains and map to observable of boolean by checking if resource can be downloaded from url with replaced domain
                    return Observable.from(domainList)
                            .subscribeOn(Schedulers.io())
                            .concatMapEager(new Func1<String, Observable<Pair<String, Boolean>>>() {
                                @Override
                                public Observable<Pair<String, Boolean>> call(String domain) {
                                    return checkDomainAccessibility(cdnUrl, domain)
                                            .subscribeOn(Schedulers.io())
                                            .toObservable();
                                }
                            })
                            // Return the domain that gave positive result
                            .firstOrDefault(null, new Func1<Pair<String, Boolean>, Boolean>() {
                                @Override
                                public Boolean call(Pair<String, Boolean> domainResultPair) {
                                    return domainResultPair.second;
                                }
                            })
                            .map(new Func1<Pair<String, Boolean>, String>() {
                                @Override
                                public String call(Pair<String, Boolean> domainResultPair) {
                                    // Unwraps the null default from firstOrDefault into a null
                                    // domain.
                                    String domain = domainResultPair == null ? null : domainResultPair.first;
                                    Logger.i(LOG_TAG, "Working domain selected: " + domain);
                                    return domain;
                                }
                            })
                            .toSingle();
                } else {
                    Logger.i(LOG_TAG, "Config CDN does not contain domain placeholder");
                    return Single.just(null);
                }
            }
        });
    }

    private Single<Pair<String, Boolean>> checkDomainAccessibility(@NonNull final String cdnUrl, @NonNull final String domain) {
        return Single.fromCallable(new Callable<Pair<String, Boolean>>() {
            @Override
            public Pair<String, Boolean> call() throws Exception {
                boolean isUrlAccessible;
                try {
                    isUrlAccessible = Utils.isUrlAccessible(MultiDomainUtils.replaceWithDomain(cdnUrl, domain), TIMEOUT);
                    Logger.i(LOG_TAG, "Domain " + domain + " is accessible: " + isUrlAccessible);
                } catch (IOException e) {
                    Logger.i(LOG_TAG, "Cannot access domain: " + domain);
                    isUrlAccessible = false;
                }
                return new Pair<>(domain, isUrlAccessible);
            }
        });
    }
}
