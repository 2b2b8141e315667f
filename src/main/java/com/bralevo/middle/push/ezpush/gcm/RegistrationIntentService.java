/*
 * Fetches a GCM registration token for the sender id passed in the intent and reports it by local
 * broadcast. The broadcast is sent even when retrieval fails, carrying a null registration id. A
 * failure also marks the device as not registered in default shared preferences.
 */
package com.bralevo.middle.push.ezpush.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.bralevo.middle.push.ezpush.sdk.EzPushSDK;
import com.bralevo.middle.push.ezpush.sdk.PushMessageService;
import com.bralevo.unified.utils.Logger;

public class RegistrationIntentService extends IntentService {
    public static final String EZ_PUSH_SENDER_ID = "ezPushSenderId";

    public RegistrationIntentService() {
        super(RegistrationIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String token = null;
        try {
            // The token fetch runs inside a lock on this service object.
            synchronized (this) {
                InstanceID instanceID = InstanceID.getInstance(this);
                token = instanceID.getToken(intent.getStringExtra(EZ_PUSH_SENDER_ID), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                Logger.i(EzPushSDK.TAG, "GCM Registration Token received");
            }
        } catch (Exception e) {
            Logger.d(EzPushSDK.TAG, "Failed to complete token refresh", e);
            // Only a failure writes this flag; a successful fetch leaves it unchanged here.
            sharedPreferences.edit().putBoolean(PushMessageService.EZ_DEVICE_REGISTERED, false).apply();
        }


        Intent registrationComplete = new Intent(EzPushSDK.REGISTRATION_COMPLETE);
        // The token is still null here when getToken threw.
        registrationComplete.putExtra(EzPushSDK.REGISTRATION_ID, token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
