package com.bralevo.middle.push.ezpush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.bralevo.middle.R;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.push.ezpush.gcm.RegistrationIntentService;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.UpdateUserTags;

import java.util.List;
import java.util.Locale;

/**
 * Main class for Mobile SDK Push on Android.
 * Starts GCM registration, initialises the EzPush SDK and owns the {@link PushMessageService}.
 */
public class EzPushSDK {
    public static final String TAG = EzPushSDK.class.getSimpleName();

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String REGISTRATION_ID = "registrationId";
    public static final String LAST_STORED_APPLICATION_ID = "lastStoredApplicationId";
    public static final String LAST_STORED_SENDER_ID = "lastStoredSenderId";
    private final Context context;

    private static EzPushSDK instance;
    private PushMessageService pushMessageService;
    private int timeZone;
    private LocationListenerAdapter locationListener;

    private String ezPushApplicationId;
    SharedPreferences preferences;

    /**
     * Receives the GCM token broadcast from the registration service; empty or missing tokens are
     * ignored so no registration is sent without a token.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String token = intent.getStringExtra(REGISTRATION_ID);
            if (token != null && !token.isEmpty()) {
                pushMessageService.registerDevice(token, ezPushApplicationId, timeZone, Locale.getDefault().getLanguage());
            }
        }
    };

    /**
     * Debuggable builds use the development config and release builds the production one; if the
     * matching sub-config is null, the top-level SdkInfo is used as is.
     */
    private SdkInfo getSdkInfoForBuildType(SdkInfo sdkInfo) {
        if (isDebugEnabled()) {
            if (sdkInfo.getDevelopment() != null) {
                sdkInfo = sdkInfo.getDevelopment();
            }
        } else {
            if (sdkInfo.getProduction() != null) {
                sdkInfo = sdkInfo.getProduction();
            }
        }
        return sdkInfo;
    }

    private boolean isDebugEnabled() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private EzPushSDK(final Context context, SdkInfo sdkInfo, boolean sendLocations, int timeZone) {
        this.timeZone = timeZone;
        this.context = context;
        sdkInfo = getSdkInfoForBuildType(sdkInfo);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (context.getResources().getBoolean(R.bool.is_google_play_build)) {
            ezPushApplicationId = sdkInfo.getPlaystoreKey();
        } else {
            ezPushApplicationId = sdkInfo.getKey();
        }
        // Stored so getEzPushApplicationId can return it later without an instance, for example
        // from notification intents and tag updates; the sender id for a token refresh.
        preferences.edit().putString(LAST_STORED_APPLICATION_ID, ezPushApplicationId)
                .putString(LAST_STORED_SENDER_ID, sdkInfo.getId()).apply();

        // Registered before the registration service starts so the token broadcast cannot arrive
        // before the receiver exists.
        LocalBroadcastManager.getInstance(context).
                registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(REGISTRATION_COMPLETE));

        pushMessageService = new PushMessageService(new ProdInfo(sdkInfo), context, preferences);


        // GCM registration is only started when Play Services is available; otherwise no token
        // arrives and the device is never registered.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            Intent intent = new Intent(context, RegistrationIntentService.class);
            intent.putExtra(RegistrationIntentService.EZ_PUSH_SENDER_ID, sdkInfo.getId());
            context.startService(intent);
        }

        if (sendLocations) {
            LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Zero interval and distance ask for every update; the network provider is
                // preferred, GPS is used only when network is off, and nothing is requested when
                // both are off.
                locationListener = new LocationListenerAdapter(this);
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            } else if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationListener = new LocationListenerAdapter(this);
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            }
        }
    }

    /**
     * Initialise the EzPush Mobile SDK; if already initialised, the existing instance is destroyed and replaced
     *
     * @param context               application context
     * @param sdkInfo               EzPush connection details
     * @param sendUserLocation      set to true to send user locations to EzPush
     * @param timeZoneOffset        user's timezone offset from UTC
     */
    public static void init(Context context, SdkInfo sdkInfo, boolean sendUserLocation, int timeZoneOffset) {
        // A second call destroys the current instance and replaces it with a new one.
        if (instance != null) {
            instance.destroy();
            instance = new EzPushSDK(context, sdkInfo, sendUserLocation, timeZoneOffset);
        } else {
            // Double-checked creation so two concurrent first calls build only one SDK.
            synchronized (EzPushSDK.class) {
                if (instance == null) {
                    instance = new EzPushSDK(context, sdkInfo, sendUserLocation, timeZoneOffset);
                }
            }
        }
    }

    /**
     * Obtain the EzPush application id set by {@link #init(Context, SdkInfo, boolean, int)} (irrespectively of it
     * being key or playstoreKey); when the application id cannot be determined an empty string is returned.
     * @param context context (needed for storing/reading preferences)
     * @return set ezPush application id or an empty string if a valid value cannot be obtained
     */
    public static String getEzPushApplicationId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_STORED_APPLICATION_ID, "");
    }

    /**
     * Destroys the EzPush SDK and closes the TCP channel
     */
    public static void onDestroy() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    /**
     * Destroys the EzPush SDK and closes the TCP channel
     */
    private void destroy() {
        // Must run before the service teardown so a late token broadcast cannot queue a
        // registration on a service being shut down.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mRegistrationBroadcastReceiver);
        if (locationListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        pushMessageService.destroy();
    }

    void onLocationChanged(Location location) {
        pushMessageService.onLocationChanged(location);
    }

    /**
     * Set the user identifier
     * @param identity user unique ID
     */
    public static void updateUserIdentity(String identity) {
        // Calls made before init are dropped, not queued.
        if (instance != null) {
            instance.pushMessageService.updateUserIdentity(identity, instance.ezPushApplicationId);
        }
    }

    /**
     * Update the user tags known by EzPush
     * @param tags tag list
     */
    public static void updateUserTags(List<UpdateUserTags.Tag> tags) {
        if (instance != null) instance.pushMessageService.updateUserTags(tags);
    }

    /**
     * Reports an opened push notification carried by the given intent
     * @param intent Intent object that may carry the notification extras
     */
    public static void onNewIntent(Intent intent) {
        if (instance != null)
            instance.pushMessageService.onNewIntent(intent);
    }

    /**
     * Implementation of IConnectionDetails to provide host, port and SSL flag for EzPush
     */
    private static class ProdInfo implements IConnectionDetails {

        private final SdkInfo sdkInfo;

        private ProdInfo(SdkInfo sdkInfo) {
            this.sdkInfo = sdkInfo;
        }

        @Override
        public String getServerIp() {
            return sdkInfo.getHost();
        }

        @Override
        public int getServerPort() {
            return sdkInfo.getPort();
        }

        @Override
        public boolean useSSL() {
            return sdkInfo.isSsl();
        }
    }
}
