/*
 * Reads the repository's error config on each subscription and decides whether it names a known
 * error code. If it does, it starts a redirect activity carrying that code and an update URL, then
 * fails the returned Completable. Otherwise the Completable completes. getApkUrlFromJson picks the
 * update link that matches this app's package name.
 */
package com.bralevo.middle.model.config;

import android.content.Context;
import android.content.Intent;

import com.bralevo.middle.data.Repository;

import rx.Completable;
import rx.functions.Func0;

public class DynamicErrorManager {

    private final Repository repository;
    private final Context context;

    public DynamicErrorManager(Context context, Repository repository) {
        this.repository = repository;
        this.context = context;
    }

    /**
     * forCode matches only the four listed ids and returns null for any other value: forCode(2) is
     * null, so handleErrors treats code 2 as no error.
     */
    public enum Bet365ErrorCodes {

        JSON_VALIDATION_ERROR(1),
        JSON_SYSTEM_ERROR(3),
        JSON_UNSUPPORTED_VERSION_ERROR(6),
        JSON_COUNTRY_REQUEST_ERROR(99);

        Bet365ErrorCodes(int error) {
            id = error;
        }

        public final int id;

        private int getValue() {
            return id;
        }

        public static Bet365ErrorCodes forCode(int code) {
            for (Bet365ErrorCodes error : Bet365ErrorCodes.values()) {
                if (error.getValue() == code) {
                    return error;
                }
            }
            return null;
        }
    }

    public static class ExternalJsonException extends Exception {
    }

    /**
     * Deferred, so the config is read and the activity started only when subscribed, once per
     * subscription. Subscribers get ExternalJsonException in onError after the redirect has been
     * started.
     */
    public Completable handleErrors() {
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                ErrorConfig error = repository.getErrorConfig();
                Completable completable;
                if (error != null && Bet365ErrorCodes.forCode(error.getCode()) != null) {
                    final Bet365ErrorCodes code = Bet365ErrorCodes.forCode(error.getCode());
                    Intent activityForRedirect = new Intent("com.bralevo.unified.ErrorHandlingActivity");
                    activityForRedirect.putExtra("ERROR_CODE", code);
                    activityForRedirect.putExtra("UPDATE_URL", getApkUrlFromJson());
                    // NEW_TASK lets startActivity work from a non-Activity context, and together
                    // with CLEAR_TASK it clears the existing task so the redirect activity becomes
                    // its root.
                    activityForRedirect.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(activityForRedirect);
                    completable = Completable.error(new ExternalJsonException());
                } else {
                    completable = Completable.complete();
                }
                return completable;
            }
        });
    }

    /**
     * Returns the link stored under this app's package name. An empty string comes back when there
     * is no config or its link collection is empty.
     */
    public String getApkUrlFromJson() {
        ErrorConfig error = repository.getErrorConfig();
        if (error != null
                && !error.getLinksForUpdate().isEmpty()) {
            return error.getLinksForUpdate().get(context.getPackageName());
        }
        return "";
    }
}
