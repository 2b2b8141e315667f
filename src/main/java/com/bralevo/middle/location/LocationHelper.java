/*
 * Implements LocationService by getting a fresh location fix and handing it to
 * CountryCodeResolver. getLocation checks which providers are enabled when it is called, then on
 * subscribe registers one listener per enabled provider, and the first fix from any of them is
 * emitted. If no fix arrives within 20 s, the stream switches to the newest last-known location,
 * and a null there becomes a TimeoutException. If neither GPS nor network is enabled, subscribing
 * fails with LocationNotEnabledException even when passive is enabled. Each listener unregisters
 * itself when it reports a fix or when its subscriber unsubscribes.
 */
package com.bralevo.middle.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

public class LocationHelper implements LocationService {

    /**
     * Milliseconds to wait for a live fix before the last-known fallback.
     */
    private static final int LOCATION_REQUEST_TIMEOUT_MS = 20000;
    /**
     * Fetched on the first getLocation call and reused by listeners and by the last-known lookup.
     */
    private LocationManager lm;
    private final Context context;

    private final CountryCodeResolver countryCodeResolver;

    public LocationHelper(Context context) {
        this.context = context;
        countryCodeResolver = new CountryCodeResolver(context);
    }

    @Override
    public Observable<String> getCountryCode() {
        // Errors from getLocation, such as LocationNotEnabledException or TimeoutException, pass
        // straight through and no resolution is attempted.
        return getLocation().flatMap(new Func1<Location, Observable<String>>() {
            @Override
            public Observable<String> call(Location location) {
                return countryCodeResolver.getCountryCode(location);
            }
        });
    }

    private Observable<Location> getLocation() {
        if (lm == null) {
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        boolean gpsEnabled = false, networkEnabled = false, passiveEnabled = false;
        // Any exception from a provider check is swallowed and leaves that provider treated as
        // disabled.
        try{
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception ex){}
        try{
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch(Exception ex){}
        try{
            passiveEnabled = lm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        }catch(Exception ex){}

        // Provider flags are captured when getLocation runs, not at subscription, so a provider
        // switched on in between is not used.
        final boolean finalGpsEnabled = gpsEnabled;
        final boolean finalNetworkEnabled = networkEnabled;
        final boolean finalPassiveEnabled = passiveEnabled;

        Observable<Location> locationObservable = Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                if (finalGpsEnabled || finalNetworkEnabled) {
                    if(finalGpsEnabled){
                        // Zero minimum time and distance ask for every update; this overload
                        // delivers callbacks on the subscribing thread's Looper, so subscription
                        // must happen on a Looper thread.
                        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListenerImpl(subscriber));
                    }

                    if(finalNetworkEnabled){
                        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new LocationListenerImpl(subscriber));
                    }

                    if(finalPassiveEnabled){
                        // Passive is registered only alongside GPS or network, never on its own.
                        lm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, new LocationListenerImpl(subscriber));
                    }
                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new LocationNotEnabledException());
                    }
                }
            }
        });

        // on timeout, fall back to the last known location
        return locationObservable.timeout(LOCATION_REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS, getLastLocation(finalGpsEnabled, finalNetworkEnabled, finalPassiveEnabled)).flatMap(new Func1<Location, Observable<Location>>() {
            @Override
            public Observable<Location> call(Location location) {
                // getLastLocation runs only if the timeout fires, and it emits null when no
                // enabled provider has a stored fix, which is reported as a timeout.
                return location == null ? Observable.<Location>error(new TimeoutException()) : Observable.just(location);
            }
        });
    }

    /**
     * Chooses the newer of the GPS and network fixes when both exist; otherwise it takes the first
     * present in the order GPS, passive, network, possibly null.
     */
    private Observable<Location> getLastLocation(final boolean gpsEnabled, final boolean networkEnabled, final boolean passiveEnabled){
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(Subscriber<? super Location> subscriber) {
                Location gpsLoc = null;
                Location netLoc = null;
                Location passiveLocation = null;

                if(gpsEnabled){
                    gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if(networkEnabled){
                    netLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if(passiveEnabled){
                    passiveLocation = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
                Location result = null;
                if (gpsLoc != null && netLoc != null) {
                    // Example: a GPS fix timed 1000 against a network fix timed 2000 picks the
                    // network fix; equal times also pick network.
                    if (gpsLoc.getTime() > netLoc.getTime()) {
                        result = gpsLoc;
                    } else {
                        result = netLoc;
                    }
                } else if (gpsLoc != null) {
                    result = gpsLoc;
                } else if (passiveLocation != null) {
                    result = passiveLocation;
                } else {
                    result = netLoc;
                }

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }

            }
        });
    }

    /**
     * One instance per provider registration, all sharing the same subscriber.
     */
    private class LocationListenerImpl implements LocationListener {
        private final Subscriber<? super Location> subscriber;

        private LocationListenerImpl(Subscriber<? super Location> subscriber) {
            this.subscriber = subscriber;
            // Removed when the request ends (first fix or timeout), also where its provider never reports.
            subscriber.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    lm.removeUpdates(LocationListenerImpl.this);
                }
            }));
        }

        @Override
        public void onLocationChanged(Location location) {
            // The first fix from any provider completes the stream; later fixes from other
            // listeners find the subscriber unsubscribed and are dropped.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(location);
                subscriber.onCompleted();
            }

            // Unregisters even when nothing was emitted, so a late fix does not keep updates
            // running.
            lm.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }
}
