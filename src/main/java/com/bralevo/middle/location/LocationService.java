/*
 * Exposes country-code lookup as an Observable, with LocationNotEnabledException as a possible
 * error.
 */
package com.bralevo.middle.location;

import rx.Observable;

public interface LocationService {
    Observable<String> getCountryCode();

    class LocationNotEnabledException extends Exception{}
}
