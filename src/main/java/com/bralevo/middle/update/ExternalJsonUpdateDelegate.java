/*
 * Derives every answer from one lookup: updateLink reads the repository's error config, takes its
 * update-link map and picks the entry keyed by this app's package name. isLatestVersion,
 * getUpdateUrl and checkGooglePlayVersion each run that lookup when subscribed, so a config change
 * between subscriptions changes their results. updateType always reports a forced update.
 */
package com.bralevo.middle.update;

import android.content.Context;
import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.ErrorConfig;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Single;

/**
 * UpdateDelegate for the external JSON config: an update is due when its error section holds an
 * update link for this app's package, and it is then forced.
 */
class ExternalJsonUpdateDelegate implements UpdateDelegate {

    private final MiddleLayer middleLayer;
    private final Context context;

    ExternalJsonUpdateDelegate(MiddleLayer middleLayer, Context context) {
        this.middleLayer = middleLayer;
        this.context = context;
    }

    @Override
    public Single<Boolean> isLatestVersion() {
        // fromCallable defers the lookup until subscription, so each subscription reads the config
        // as it is then.
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TextUtils.isEmpty(updateLink());
            }
        });
    }

    @Override
    public Single<Integer> updateType() {
        // Fixed answer: this source gives no way to mark an update optional.
        return Single.just(UpdateManager.UPDATE_TYPE_FORCE);
    }

    @Override
    public Single<String> getUpdateUrl(int updateType) {
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String link = updateLink();
                // An empty or missing link makes the Single fail with NoUpdateAvailableException
                // instead of emitting null or an empty url.
                if (TextUtils.isEmpty(link)) {
                    throw new UpdateManager.NoUpdateAvailableException();
                }
                return link;
            }
        });
    }

    @Override
    public Completable checkGooglePlayVersion() {
        return isLatestVersion().flatMapCompletable(new rx.functions.Func1<Boolean, Completable>() {
            @Override
            public Completable call(Boolean latest) {
                // Any pending update is reported as the forced Google Play exception; the optional
                // one is never produced here.
                return latest ? Completable.complete() : Completable.error(new UpdateManager.GooglePlayForceUpdateAvailableException());
            }
        });
    }

    private String updateLink() {
        ErrorConfig error = middleLayer.getRepository().getErrorConfig();
        // A missing config or missing map gives null, which TextUtils.isEmpty treats the same as
        // no link, meaning no update is due.
        Map<String, String> links = error == null ? null : error.getLinksForUpdate();
        return links == null ? null : links.get(context.getPackageName());
    }
}
