package com.bralevo.middle.update;

import rx.Completable;
import rx.Single;

/**
 * Where the update manager learns about a newer version of the app and where to get it.
 */
interface UpdateDelegate {

    Single<Boolean> isLatestVersion();

    /**
     * One of UpdateManager's UPDATE_TYPE_FORCE and UPDATE_TYPE_OPTIONAL.
     */
    Single<Integer> updateType();

    Single<String> getUpdateUrl(int updateType);

    /**
     * For Google Play builds: fails with the Google Play update exception that applies, or
     * completes when the installed version is current.
     */
    Completable checkGooglePlayVersion();
}
