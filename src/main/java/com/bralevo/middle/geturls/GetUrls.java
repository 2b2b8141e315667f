/*
 * Declares the contract for turning URL type ids into URL strings, one at a time or as a
 * type-to-URL map, for preloading all known types and for remapping ids. Failures are reported as
 * a GetUrlsException that carries one Error value.
 */
package com.bralevo.middle.geturls;

import com.bralevo.unified.commons.UrlType;

import java.util.List;
import java.util.Map;

import rx.Completable;
import rx.Single;

public interface GetUrls {
    Single<String> getUrl(UrlType type);

    Single<String> getUrl(UrlType type, boolean forceSingleUrl);

    Single<String> getUrl(String type);

    Single<String> getUrl(String type, Map<String, String> requiredQueryParams);

    Single<String> getUrl(String type, Map<String, String> requiredQueryParams, Map<String, String> replacementMap);

    Single<Map<String, String>> getUrls(List<String> urlsList);

    Single<Map<String, String>> getUrlsByType(List<UrlType> urlsList);

    Completable loadPredefinedUrls();

    String getUrlMapping(String defaultUrlType);

    enum Error {
        URL_NOT_AVAILABLE,
        NO_CONNECTION,
        IMS_LIST_IS_EMPTY,
        GET_URLS_ERROR,

    }

    class GetUrlsException extends Throwable {
        final Error cause;

        public GetUrlsException(Error error) {
            super(error.name());
            this.cause = error;
        }

        public Error getError() {
            return cause;
        }

        /**
         * The message adds a prefix to the enum name given to the superclass, so NO_CONNECTION
         * reads as "GetUrlsException: NO_CONNECTION".
         */
        @Override
        public String getMessage() {
            return "GetUrlsException: " + cause;
        }
    }
}
