/*
 * Checks the app's push handling once the lobby is up by driving the GCM entry points directly:
 * services are built with Robolectric and fed intents, and token results arrive as local
 * broadcasts. Outcomes are read from the notification manager shadow, the services the application
 * started, the activity the notification opens, and the requests the rule recorded through
 * sdkSent. In the token test the order matters: EzPush must have sent its context request before
 * the first token, and the second token follows only once the first is both registered and marked
 * in the default preferences.
 */
package com.bralevo.unified.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.bralevo.middle.push.ezpush.gcm.EzPushGcmListenerService;
import com.bralevo.middle.push.ezpush.gcm.EzPushListenerService;
import com.bralevo.middle.push.ezpush.gcm.RegistrationIntentService;
import com.bralevo.middle.push.ezpush.sdk.EzPushSDK;
import com.bralevo.middle.push.ezpush.sdk.PushMessageService;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message, once the app has started from the launcher: one for another EzPush application
 * is dropped, one with the configured application id shows a notification, and tapping it starts
 * the app from push (the lobby opens with the push flag and its trackers hear of it). A GCM token
 * that refreshes after the first one was registered is registered with EzPush too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class PushMessageTest {

    /**
     * Key under which the rule records EzPush device registrations; the recorded requests are
     * searched for each token.
     */
    private static final String REGISTER_DEVICE = "SDK EzPush pt.openapi.push.devreg/registerDevice";

    @Rule
    public final LobbyRun run = new LobbyRun();

    @Test
    public void aPushWithTheAppsIdShowsANotificationWhoseTapStartsTheAppFromPush() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        run.open(MainActivity.class);
        // a refreshed instance id token is fetched again for the EzPush sender id of the SDK config
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Robolectric.buildService(EzPushListenerService.class).create().get().onTokenRefresh();
        // The refresh starts the registration service with the sender id of the SDK config, the
        // same value deliverPush puts in "from".
        assertEquals("104857600001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                .getStringExtra(RegistrationIntentService.EZ_PUSH_SENDER_ID));
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // An application id other than the configured one is dropped, leaving no notification.
        deliverPush("another-app", "Not for this app");
        assertEquals(0, shadowOf(notifications).size());
        deliverPush("ezpush-lobby-app", "Ten free spins wait for you");
        // Exactly one notification, whose text is the message extra.
        assertEquals(1, shadowOf(notifications).size());
        final Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Ten free spins wait for you", shadowOf(notification).getContentText().toString());

        // Sending the notification's pending intent acts as the tap; run.open then returns the
        // MainActivity it started.
        notification.contentIntent.send();
        final MainActivity lobby = run.open(MainActivity.class);
        assertTrue(lobby.getIntent().getBooleanExtra("com.bralevo.unified.PUSH_OPEN", false));
        run.waitUntil("the start from push reaches the trackers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The events endpoint's recorded requests are polled until one mentions
                // push_opened.
                return run.sdkSent("SDK POST /pribelix/api/v1/events/").toString().contains("push_opened");
            }
        });
    }

    @Test
    public void aRefreshedTokenIsRegisteredAgainAfterTheFirstWasConfirmed() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        run.open(MainActivity.class);
        run.waitUntil("EzPush starts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Tokens are sent only after EzPush has sent its context request.
                return !run.sdkSent("SDK EzPush pt.openapi.context/createContextRequest").isEmpty();
            }
        });
        tokenReceived("gcm-token-1");
        run.waitUntil("the first token's registration is confirmed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for both the request holding gcm-token-1 and the EZ_DEVICE_REGISTERED
                // preference makes the second token a refresh after a confirmed registration.
                return run.sdkSent(REGISTER_DEVICE).toString().contains("gcm-token-1")
                        && PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                        .getBoolean(PushMessageService.EZ_DEVICE_REGISTERED, false);
            }
        });
        tokenReceived("gcm-token-2");
        run.waitUntil("the refreshed token is registered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refreshed token must reach the register endpoint again even though the
                // device is already marked registered.
                return run.sdkSent(REGISTER_DEVICE).toString().contains("gcm-token-2");
            }
        });
    }

    /** The registration service hands the GCM token it fetched to the EzPush SDK. */
    private static void tokenReceived(String token) {
        // LocalBroadcastManager delivers on the main looper, not during this call, which is why
        // callers poll afterwards.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent(EzPushSDK.REGISTRATION_COMPLETE).putExtra(EzPushSDK.REGISTRATION_ID, token));
    }

    /** Play services hands a GCM message to the app's listener service. */
    private static void deliverPush(String applicationId, String message) {
        // The intent carries what the listener service reads: the sender in "from", the EzPush
        // application id, the message text and the android_header extra.
        final Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setClass(RuntimeEnvironment.getApplication(), EzPushGcmListenerService.class)
                .putExtra("from", "104857600001").putExtra(EzPushGcmListenerService.APPLICATION_ID, applicationId)
                .putExtra("message", message).putExtra("android_header", "Lobby");
        // create and then startCommand with flags 0 and start id 1 run the service's
        // onStartCommand on this intent.
        Robolectric.buildService(EzPushGcmListenerService.class, gcm).create().startCommand(0, 1);
    }
}
