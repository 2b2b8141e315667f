package com.bralevo.middle.maintenance;

import rx.Completable;

public interface Maintenance {

    /**
     * Check if maintenance is happening
     * If maintenance is happening emit {@link MaintenanceHappeningException}
     * with valid url string for this maintenance
     */
    Completable checkIsHappening();

    /**
     * Get url string for maintenance. Use as default.
     *
     * @return a string with url in it
     */
    String getDefaultPageUrl();

    /**
     * Exception signalling that maintenance is happening
     */
    static class MaintenanceHappeningException extends Exception {
        /**
         * Set once from the constructor; the constructor is package-private, so this exception is
         * only created from within this package.
         */
        public final String pageUrl;

        MaintenanceHappeningException(String url) {
            super();
            pageUrl = url;
        }
    }
}
