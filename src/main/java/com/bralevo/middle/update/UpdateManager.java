/*
 * Declares the update-checking contract using RxJava types from the rx package, with four int
 * constants naming update types and five empty exception classes that differ only by type and
 * carry no message or data.
 */
package com.bralevo.middle.update;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface UpdateManager {

    int UPDATE_TYPE_FORCE = 1;

    int UPDATE_TYPE_OPTIONAL = 2;

    int UPDATE_TYPE_GOOGLE_PLAY_FORCE = 3;

    int UPDATE_TYPE_GOOGLE_PLAY_OPTIONAL = 4;

    Completable checkUpdates();

    Completable checkImagesCache();

    Completable checkAppVersion();

    Observable<UpdateEvent> update();

    class NoUpdateAvailableException extends Exception {

    }

    class ForceUpdateAvailableException extends Exception {

    }

    class OptionalUpdateAvailableException extends Exception {

    }

    class GooglePlayForceUpdateAvailableException extends Exception {

    }

    class GooglePlayOptionalUpdateAvailableException extends Exception {

    }

    /**
     * @return {@link Single<Boolean>} that returns true if app was updated
     */
    Single<Boolean> checkAppWasUpdated();

    /**
     * Synchronous, unlike the other methods, which return RxJava sources.
     */
    boolean isUpdateActive();
}
