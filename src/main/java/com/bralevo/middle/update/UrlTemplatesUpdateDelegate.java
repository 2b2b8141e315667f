/*
 * Answers the update questions from entries of the url list fetched through GetUrls. The VERSION
 * url is compared with the installed version name via compareVersions, and the presence of a
 * FORCE_UPDATE url chooses between a forced and an optional update. The Google Play check compares
 * the installed version code with two threshold codes from the url list. optionalUrl turns lookup
 * failures into empty strings, so missing entries count as absent; isLatestVersion and
 * getUpdateUrl use getUrl directly, so their lookup errors reach the subscriber.
 */
package com.bralevo.middle.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.unified.commons.UrlType;

import rx.Completable;
import rx.Single;
import rx.functions.Func1;

/**
 * UpdateDelegate reading the url list: "version" holds the latest version name, "forceupdate" and
 * "update" the download of a forced and an optional update, and the Google Play version code urls
 * the lowest version codes that need no forced or optional update.
 */
class UrlTemplatesUpdateDelegate implements UpdateDelegate {

    private final GetUrls getUrls;
    private final Context context;

    UrlTemplatesUpdateDelegate(MiddleLayer middleLayer, Context context) {
        this.getUrls = middleLayer.getUrls();
        this.context = context;
    }

    @Override
    public Single<Boolean> isLatestVersion() {
        // An empty version url counts as up to date. Otherwise, for example, installed "1.9"
        // against latest "1.10" compares to -1, so the result is false.
        return getUrls.getUrl(UrlType.VERSION).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String latestVersion) {
                return TextUtils.isEmpty(latestVersion) || compareVersions(installedVersion().versionName, latestVersion) >= 0;
            }
        });
    }

    @Override
    public Single<Integer> updateType() {
        // A non-empty force-update url means forced; an empty entry or a failed lookup means
        // optional.
        return optionalUrl(UrlType.FORCE_UPDATE).map(new Func1<String, Integer>() {
            @Override
            public Integer call(String forceUpdateUrl) {
                return TextUtils.isEmpty(forceUpdateUrl) ? UpdateManager.UPDATE_TYPE_OPTIONAL : UpdateManager.UPDATE_TYPE_FORCE;
            }
        });
    }

    @Override
    public Single<String> getUpdateUrl(int updateType) {
        // Any type other than UPDATE_TYPE_FORCE picks the UPDATE url.
        return getUrls.getUrl(updateType == UpdateManager.UPDATE_TYPE_FORCE ? UrlType.FORCE_UPDATE : UrlType.UPDATE);
    }

    @Override
    public Completable checkGooglePlayVersion() {
        // Read when the method is called, not when the result is subscribed, so a failed package
        // lookup throws from this call itself.
        final int versionCode = installedVersion().versionCode;
        return optionalUrl(UrlType.GOOGLE_PLAY_FORCE_UPDATE_VERSION_CODE)
                .zipWith(optionalUrl(UrlType.GOOGLE_PLAY_OPTIONAL_UPDATE_VERSION_CODE), new rx.functions.Func2<String, String, Exception>() {
                    @Override
                    public Exception call(String forceCode, String optionalCode) {
                        // The forced threshold is checked first, so with installed 40, force "45"
                        // and optional "50" the forced exception wins. Missing or unparsable codes
                        // parse to 0, and no version code of 0 or more is below that.
                        if (versionCode < parseCode(forceCode)) {
                            return new UpdateManager.GooglePlayForceUpdateAvailableException();
                        }
                        if (versionCode < parseCode(optionalCode)) {
                            return new UpdateManager.GooglePlayOptionalUpdateAvailableException();
                        }
                        // Null means no update; the next step turns it into plain completion.
                        return null;
                    }
                })
                .flatMapCompletable(new Func1<Exception, Completable>() {
                    @Override
                    public Completable call(Exception updateAvailable) {
                        return updateAvailable == null ? Completable.complete() : Completable.error(updateAvailable);
                    }
                });
    }

    /**
     * The url, or an empty string when the url list has none.
     */
    private Single<String> optionalUrl(UrlType type) {
        // Any lookup error becomes "", which callers read as "entry absent".
        return getUrls.getUrl(type).onErrorReturn(new Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {
                return "";
            }
        });
    }

    private PackageInfo installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Wraps the checked exception as an unchecked one, so Rx functions that call this need
            // not declare it.
            throw new IllegalStateException(e);
        }
    }

    private static int parseCode(String code) {
        try {
            // Whitespace is trimmed first; null, empty or non-numeric text gives 0.
            return TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Compares dotted version names part by part as numbers, e.g. "1.10" is above "1.9"; a missing
     * or non-numeric part counts as 0.
     */
    static int compareVersions(String installed, String latest) {
        String[] a = installed == null ? new String[0] : installed.split("\\.");
        // latest must not be null. A null installed name becomes an empty array, so each of its
        // parts counts as 0.
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Everything from the first non-digit on is dropped: "3-beta" gives 3, "rc1" gives ""
            // and so 0. For "2.0" against "2", the missing second part counts as 0, so the result
            // is 0.
            int partA = i < a.length ? parseCode(a[i].replaceAll("\\D.*", "")) : 0;
            int partB = i < b.length ? parseCode(b[i].replaceAll("\\D.*", "")) : 0;
            if (partA != partB) {
                return partA < partB ? -1 : 1;
            }
        }
        return 0;
    }
}
