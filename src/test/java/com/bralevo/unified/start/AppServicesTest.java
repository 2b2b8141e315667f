package com.bralevo.unified.start;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.push.ezpush.gcm.EzPushGcmListenerService;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.localytics.android.Localytics;
import com.urbanairship.UAirship;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The services the app starts from the licensee's SDK config, from the launcher against the
 * stand-in: each bundled SDK's first call, a push message and its notification, and a lobby
 * event reaching every tracker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class AppServicesTest {

    private static final String DY_INIT = "SDK POST /api/init";
    private static final String EZPUSH_CONTEXT = "SDK EzPush pt.openapi.context/createContextRequest";
    private static final String PRIBELIX_EVENTS = "SDK POST /pribelix/api/v1/events/";
    private static final String PT_EVENT = "SDK GET /analytics/pt";

    @Rule
    public final LobbyRun run = new LobbyRun();

    @Test
    public void eachSdkStartsAndMakesItsFirstCallToTheStandIn() throws Exception {
        openLobby();
        waitForCalls("the SDKs' first calls", DY_INIT, EZPUSH_CONTEXT, PRIBELIX_EVENTS, PT_EVENT);
        assertTrue(sent(PRIBELIX_EVENTS).toString(), sent(PRIBELIX_EVENTS).toString().contains("lobby_loaded"));
        assertTrue(sent(PT_EVENT).toString(), sent(PT_EVENT).toString().contains("event=lobby_loaded"));
        assertEquals("calls to outside hosts: " + run.outsideHosts, 0, run.outsideHosts.size());
    }

    @Test
    public void aPushWithTheAppsIdShowsANotificationWhoseTapStartsTheAppFromPush() throws Exception {
        openLobby();
        final Context app = RuntimeEnvironment.getApplication();
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        deliverPush("another-app", "Not for this app");
        assertEquals(0, shadowOf(notifications).size());
        deliverPush("ezpush-lobby-app", "Ten free spins wait for you");
        assertEquals(1, shadowOf(notifications).size());
        final Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Ten free spins wait for you", shadowOf(notification).getContentText().toString());

        notification.contentIntent.send();
        final MainActivity lobby = run.open(MainActivity.class);
        assertTrue(lobby.getIntent().getBooleanExtra("com.bralevo.unified.PUSH_OPEN", false));
        run.waitUntil("the start from push reaches the trackers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent(PRIBELIX_EVENTS).toString().contains("push_opened");
            }
        });
    }

    @Test
    public void aLoginReachesEveryTracker() throws Exception {
        final Activity lobby = openLobby();
        final MiddleLayer middleLayer = ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
        click(lobby.findViewById(R.id.header_login_btn).isShown() ? R.id.header_login_btn : R.id.header_login_textview, lobby);
        run.waitUntil("the login screen shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lobby.findViewById(R.id.username_field) != null && lobby.findViewById(R.id.username_field).isShown();
            }
        });
        ((EditText) lobby.findViewById(R.id.username_field)).setText("demo");
        ((EditText) lobby.findViewById(R.id.password_field)).setText("demo123");
        click(R.id.login_btn, lobby);
        run.waitUntil("the user is logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return middleLayer.getUserService().getUserState().isLoggedIn;
            }
        });
        final DialogFragment fingerprintSetup = (DialogFragment) ((FragmentActivity) lobby).getSupportFragmentManager()
                .findFragmentByTag("fingerprintDialog");
        if (fingerprintSetup != null) {
            click(R.id.negative_button, fingerprintSetup.getDialog().findViewById(R.id.negative_button).getRootView());
        }
        // the trackers that call their servers: DY sends its queue every ten seconds
        run.waitUntil("the login reaches the trackers' servers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent(PRIBELIX_EVENTS).toString().contains("\"login\"")
                        && sent("SDK POST /api/event").toString().contains("\"login\"")
                        && sent(PT_EVENT).toString().contains("event=login&user=demo");
            }
        });
        // the trackers whose libraries keep their events on the device
        assertTrue(recorded(AppsFlyerLib.getInstance(), "trackedEvents").contains("login"));
        assertTrue(recorded(null, Localytics.class, "taggedEvents").contains("login"));
        assertTrue(recorded(FirebaseAnalytics.getInstance(lobby), "loggedEvents").contains("login"));
        final List<String> airshipEvents = new ArrayList<>();
        for (Object event : recorded(UAirship.shared().getAnalytics(), "events")) {
            airshipEvents.add(String.valueOf(field(event.getClass(), "eventName").get(event)));
        }
        assertTrue(airshipEvents.toString(), airshipEvents.contains("login"));
    }

    private Activity openLobby() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return run.open(MainActivity.class);
    }

    /** Play services hands a GCM message to the app's listener service. */
    private static void deliverPush(String applicationId, String message) {
        final Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setClass(RuntimeEnvironment.getApplication(), EzPushGcmListenerService.class)
                .putExtra("from", "104857600001").putExtra(EzPushGcmListenerService.APPLICATION_ID, applicationId)
                .putExtra("message", message).putExtra("android_header", "Lobby").putExtra("nid", "n-" + message.length());
        Robolectric.buildService(EzPushGcmListenerService.class, gcm).create().startCommand(0, 1);
    }

    private void waitForCalls(String what, final String... calls) throws Exception {
        run.waitUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String call : calls) {
                    if (sent(call).isEmpty()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** What the SDKs sent in the calls whose log entry starts with the given one. */
    private List<String> sent(String call) {
        final List<String> bodies = new ArrayList<>();
        for (String request : new java.util.LinkedHashSet<>(run.backend.requests())) {
            if (request.startsWith(call)) {
                bodies.addAll(run.backend.sdkBodies(request));
            }
        }
        return bodies;
    }

    private static void click(int id, Activity activity) {
        click(id, activity.getWindow().getDecorView());
    }

    private static void click(int id, View root) {
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<?> recorded(Object owner, String name) throws Exception {
        return recorded(owner, owner.getClass(), name);
    }

    /** The events a stand-in library of stubs/ keeps. */
    private static List<?> recorded(Object owner, Class<?> type, String name) throws Exception {
        final List<?> events = (List<?>) field(type, name).get(owner);
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        final Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
