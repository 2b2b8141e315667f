/*
 * Logs in through the lobby's own screens and then checks that the login event reached each
 * tracker. The login is driven by clicks and typed fields, with the rule waiting on view and user
 * state between the steps. Trackers that send over the network are checked through what the rule
 * recorded as sent to each path. Trackers whose libraries keep their events on the device are read
 * by reflection from private lists in those libraries. Only the presence of a login event is
 * checked, not the order of events.
 */
package com.bralevo.unified.start;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.bralevo.middle.MiddleLayer;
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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trackers the app builds from the licensee's SDK config, from the launcher against the
 * stand-in: a login in the lobby reaches each of them, seen where each tracker sends it (its
 * server at the stand-in, or the library of stubs/ that keeps it on the device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class AnalyticsTrackersTest {

    /**
     * Keys under which the rule's sdkSent reports the requests sent to these paths.
     */
    private static final String PRIBELIX_EVENTS = "SDK POST /pribelix/api/v1/events/";
    private static final String PT_EVENT = "SDK GET /analytics/pt";

    @Rule
    public final LobbyRun run = new LobbyRun();

    @Test
    public void aLoginReachesEveryTracker() throws Exception {
        final Activity lobby = openLobby();
        final MiddleLayer middleLayer = ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
        // The header shows one of two login controls; the button is clicked when shown, otherwise
        // the text view.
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
                // The middle layer's user state, not the screen, decides when the login is done.
                return middleLayer.getUserService().getUserState().isLoggedIn;
            }
        });
        final DialogFragment fingerprintSetup = (DialogFragment) ((FragmentActivity) lobby).getSupportFragmentManager()
                .findFragmentByTag("fingerprintDialog");
        // A fingerprint setup dialog may follow the login; when it is there, it is dismissed
        // through its negative button.
        if (fingerprintSetup != null) {
            click(R.id.negative_button, fingerprintSetup.getDialog().findViewById(R.id.negative_button).getRootView());
        }
        // the trackers that call their servers: DY sends its queue every ten seconds
        run.waitUntil("the login reaches the trackers' servers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three servers must have the login in one pass of the condition.
                return run.sdkSent(PRIBELIX_EVENTS).toString().contains("\"login\"")
                        && run.sdkSent("SDK POST /api/event").toString().contains("\"login\"")
                        && run.sdkSent(PT_EVENT).toString().contains("event=login&user=demo");
            }
        });
        // the trackers whose libraries keep their events on the device
        assertTrue(recorded(AppsFlyerLib.getInstance(), "trackedEvents").contains("login"));
        // Localytics keeps its list in a static field, so the owner is null and the class is
        // passed instead.
        assertTrue(recorded(null, Localytics.class, "taggedEvents").contains("login"));
        assertTrue(recorded(FirebaseAnalytics.getInstance(lobby), "loggedEvents").contains("login"));
        final List<String> airshipEvents = new ArrayList<>();
        for (Object event : recorded(UAirship.shared().getAnalytics(), "events")) {
            // The events are objects of the library's own class, so their names are read by
            // reflection as well.
            airshipEvents.add(String.valueOf(field(event.getClass(), "eventName").get(event)));
        }
        assertTrue(airshipEvents.toString(), airshipEvents.contains("login"));
    }

    private Activity openLobby() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return run.open(MainActivity.class);
    }

    private static void click(int id, Activity activity) {
        // Looks the view up from the decor view so that any view in the window is found.
        click(id, activity.getWindow().getDecorView());
    }

    private static void click(int id, View root) {
        assertTrue(root.findViewById(id).performClick());
        // Idling the main looper runs what the click posted before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<?> recorded(Object owner, String name) throws Exception {
        // Uses the owner's runtime class, so the field must be declared on that very class, since
        // getDeclaredField does not search superclasses.
        return recorded(owner, owner.getClass(), name);
    }

    /** The events a stand-in library of stubs/ keeps. */
    private static List<?> recorded(Object owner, Class<?> type, String name) throws Exception {
        final List<?> events = (List<?>) field(type, name).get(owner);
        // The copy is taken while holding the list's monitor, giving a snapshot the test reads
        // after the lock is released.
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        final Field field = type.getDeclaredField(name);
        // Lets private fields be read.
        field.setAccessible(true);
        return field;
    }
}
