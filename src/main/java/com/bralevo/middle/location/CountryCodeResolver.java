/*
 * Turns a Location into a country code by trying strategies in fixed order: the device Geocoder,
 * the Google Maps geocoding web service, then a resolver that always returns null. Work starts
 * only when the returned Observable is subscribed; it emits a single value and completes.
 * Strategies catch their own exceptions and return null, so a failure surfaces as an invalid code
 * that moves the loop to the next strategy. A 15-second timeout covers the whole run, so a stalled
 * lookup ends in a TimeoutException error rather than a value.
 */
package com.bralevo.middle.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class CountryCodeResolver {
    /**
     * Milliseconds; applied to the whole chain, so all strategies together must finish within 15
     * s.
     */
    private static final int RESOLVING_TIME_OUT = 15000;
    private final CountryCodeResolverStrategy[] strategies;

    public CountryCodeResolver(Context context){
        // Order matters because the loop stops at the first valid code; DefaultResolver last means
        // the loop always ends with some value.
        strategies = new CountryCodeResolverStrategy[]{
            new CountryCodeResolverStrategy.GeocoderResolverStrategy(context),
            new CountryCodeResolverStrategy.GMapsGeocodingApiResolverStrategy(),
            new CountryCodeResolverStrategy.DefaultResolver()
        };
    }

    public Observable<String> getCountryCode(final Location location){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // When every strategy fails, the value left here is DefaultResolver's null, and
                // that null is what gets emitted.
                String countryCode = null;
                for (CountryCodeResolverStrategy strategy : strategies){
                    countryCode = strategy.getCountryCode(location);
                    // A result such as "US" stops the loop, while "" or "123" falls through to the
                    // next strategy.
                    if(!countryCodeInvalid(countryCode)){
                        break;
                    }
                }

                // Skips emission if the caller unsubscribed, e.g. after the timeout already fired.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(countryCode);
                    subscriber.onCompleted();
                }

            }
        }).timeout(RESOLVING_TIME_OUT, TimeUnit.MILLISECONDS);
    }

    private boolean countryCodeInvalid(String countryCode) {
        // TextUtils.isEmpty is true for null as well as "", so a missing result counts as invalid
        // here too.
        return TextUtils.isEmpty(countryCode) || TextUtils.isDigitsOnly(countryCode);
    }

    interface CountryCodeResolverStrategy{
        /**
         * Implementations signal "unknown" by returning null rather than throwing.
         */
        String getCountryCode(Location location);

        class GeocoderResolverStrategy implements CountryCodeResolverStrategy{
            private final Geocoder geocoder;

            public GeocoderResolverStrategy(Context context) {
                geocoder = new Geocoder(context);
            }

            @Override
            public String getCountryCode(Location location) {
                String countryCode = null;
                try {
                    // Requests at most one address; an empty result makes get(0) throw, which is
                    // caught and leaves null.
                    countryCode = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1).get(0).getCountryCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return countryCode;
            }
        }

        class GMapsGeocodingApiResolverStrategy implements CountryCodeResolverStrategy{
            /**
             * Placeholders take latitude then longitude; results are requested in English.
             */
            private static final String GMAPS_REST = "https://maps.google.com/maps/api/geocode/json?latlng=%s,%s&sensor=true&language=en";

            @Override
            public String getCountryCode(final Location location) {
                String resultCode = null;
                try{
                    FutureTask<String> futureTask = new FutureTask<>(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            String countryCode = null;
                            try {
                                GMapsLocationInfo gMapsLocationInfo = getLocationInfo(location.getLatitude(), location.getLongitude());
                                // Any other status leaves the code null; only the first result's
                                // components are scanned.
                                if ("OK".equals(gMapsLocationInfo.getStatus())) {
                                    GMapsLocationInfo.Result result = gMapsLocationInfo.getResults().get(0);
                                    for (GMapsLocationInfo.Result.AddressComponent address : result.getAddressComponents()) {
                                        List<String> types = address.getTypes();
                                        if (types != null && types.contains("country")) {
                                            // If several components carry the "country" type, the
                                            // last one scanned wins.
                                            countryCode = address.getShortName();
                                        }
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            return countryCode;
                        }
                    });

                    // Runs the fetch on a fresh single-thread executor; get() then blocks the
                    // calling thread with no limit of its own, leaving the outer 15 s timeout as
                    // the only bound.
                    Executors.newSingleThreadExecutor().execute(futureTask);
                    resultCode = futureTask.get();
                }catch (Exception e){
                }

                // An exception from get() leaves resultCode at null, which the caller treats as a
                // failed strategy.
                return resultCode;
            }

            private GMapsLocationInfo getLocationInfo(double lat, double lng) throws IOException {
                StringBuilder stringBuilder = new StringBuilder();
                // %s formats each double with Double.toString, so the decimal separator is a dot
                // whatever the device locale.
                URL url = new URL(String.format(GMAPS_REST, lat, lng));
                URLConnection conn = url.openConnection();
                InputStream in = conn.getInputStream();
                while (true) {
                    int b = in.read();
                    if (b == -1) {
                        break;
                    }
                    // Each byte becomes one char, so the body is decoded one byte per character
                    // until end of stream.
                    stringBuilder.append((char) b);
                }

                // Gson fills GMapsLocationInfo from the JSON body.
                return new Gson().fromJson(stringBuilder.toString(), GMapsLocationInfo.class);
            }
        }

        class DefaultResolver implements CountryCodeResolverStrategy{

            @Override
            public String getCountryCode(Location location) {
                return null;
            }
        }
    }
}
