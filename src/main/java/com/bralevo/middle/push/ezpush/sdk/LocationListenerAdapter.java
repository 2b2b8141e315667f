package com.bralevo.middle.push.ezpush.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Passes location updates on to the EzPush SDK; provider changes are of no interest to it.
 */
public class LocationListenerAdapter implements LocationListener {

    private final EzPushSDK ezPushSDK;

    public LocationListenerAdapter(EzPushSDK ezPushSDK) {
        this.ezPushSDK = ezPushSDK;
    }

    @Override
    public void onLocationChanged(Location location) {
        ezPushSDK.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
