/*
 * When the instance ID token is refreshed, restarts registration by passing
 * RegistrationIntentService the sender id last stored by EzPushSDK in default shared preferences,
 * or null if none was stored.
 */
package com.bralevo.middle.push.ezpush.gcm;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.bralevo.middle.push.ezpush.sdk.EzPushSDK;
import com.google.android.gms.iid.InstanceIDListenerService;

public class EzPushListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        intent.putExtra(RegistrationIntentService.EZ_PUSH_SENDER_ID,
                PreferenceManager.getDefaultSharedPreferences(this).getString(EzPushSDK.LAST_STORED_SENDER_ID, null));
        startService(intent);
    }
}
