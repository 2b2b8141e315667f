package com.bralevo.unified.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user starts it: the launcher, with the application class of the manifest, loads
 * its configs from the back end stand-in, connects to it and opens the lobby; there a user the
 * stand-in knows logs in, after a wrong password was refused. Prints the texts the lobby shows and
 * saves it as target/start-screen.png. The device is in London: the app checks the country of its
 * location at start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = StartAppTest.DeviceGeocoder.class)
public class StartAppTest {

    /** The device's geocoder: every place lies in the United Kingdom. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            final Address address = new Address(Locale.UK);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setCountryCode("GB");
            return Collections.singletonList(address);
        }
    }

    private static final long TIMEOUT_MILLIS = 60_000;
    private static final File SCREENSHOT = new File("target/start-screen.png");

    private Location london;
    private final List<String> outsideHosts = new CopyOnWriteArrayList<>();
    private BackendStandIn backend;
    private ProxySelector proxySelector;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        startBackend();
        // every HTTP client of the app asks the proxy selector first: the hosts it names tell
        // whether the run stays on 127.0.0.1
        proxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (!"127.0.0.1".equals(uri.getHost())) {
                    outsideHosts.add(uri.toString());
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5072);
        london.setLongitude(-0.1276);
        london.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The ports are fixed (the app's settings name them): another run that holds them is waited for. */
    private void startBackend() throws Exception {
        final long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            try {
                backend.start();
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(proxySelector);
        backend.stop();
    }

    @Test
    public void launcherOpensTheLobbyWhereAKnownUserLogsInAndAWrongPasswordIsRefused() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LobbyApplication);
        final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        final Activity lobby;
        try {
            lobby = open(MainActivity.class);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the stand-in got " + backend.requests(), e);
        }
        try {
            waitUntil("the lobby shows its games", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return visibleTexts(lobby).contains("Lucky Sevens");
                }
            });
        } catch (AssertionError e) {
            saveScreenshot(lobby);
            throw new AssertionError(e.getMessage() + "; it shows " + visibleTexts(lobby), e);
        }
        assertTrue(splash.isFinishing());
        final List<String> texts = visibleTexts(lobby);
        System.out.println("Visible texts of the lobby:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        saveScreenshot(lobby);
        System.out.println("Screenshot: " + SCREENSHOT.getAbsolutePath());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Slots", "Fruit Fiesta", "Dragon Jackpot")));
        assertTrue(backend.requests().contains("GET /configs/layouts.json"));

        final MiddleLayer middleLayer = ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
        click(lobby, R.id.header_login_btn, R.id.header_login_textview);
        final EditText userName = (EditText) waitForView(lobby, R.id.username_field);
        final EditText password = (EditText) lobby.findViewById(R.id.password_field);

        userName.setText("demo");
        password.setText("wrong");
        click(lobby, R.id.login_btn);
        final TextView error = (TextView) lobby.findViewById(R.id.login_error_text);
        waitUntil("the wrong password is refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.isShown() && error.getText().length() > 0;
            }
        });
        assertEquals("Wrong user name or password", error.getText().toString());
        assertFalse(middleLayer.getUserService().getUserState().isLoggedIn);

        password.setText("demo123");
        click(lobby, R.id.login_btn);
        waitUntil("the user is logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return middleLayer.getUserService().getUserState().isLoggedIn;
            }
        });
        assertEquals("demo", middleLayer.getUserService().getUserState().userName);
        assertTrue(backend.requests().contains("LoginWithTokenRequest"));
        assertEquals("calls to outside hosts: " + outsideHosts, 0, outsideHosts.size());
    }

    /** Follows the activities the app starts until one of the given class opens, and returns it. */
    private <T extends Activity> T open(final Class<T> type) throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        final List<T> opened = new ArrayList<>();
        waitUntil(type.getSimpleName() + " opens", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Intent next = shadowOf(application).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    final Class<? extends Activity> started =
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    final Activity activity = Robolectric.buildActivity(started, next).setup().get();
                    if (type.isInstance(activity)) {
                        opened.add(type.cast(activity));
                    }
                }
                return !opened.isEmpty();
            }
        });
        return opened.get(0);
    }

    /**
     * Runs the main looper, with the time of the app going on, while background threads work; the
     * device keeps reporting its location to whoever asks for it.
     */
    private void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting until " + what);
            }
            shadowOf(locationManager()).simulateLocation(london);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private View waitForView(final Activity activity, final int id) throws Exception {
        waitUntil("view " + activity.getResources().getResourceEntryName(id) + " shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final View view = activity.findViewById(id);
                return view != null && view.isShown();
            }
        });
        return activity.findViewById(id);
    }

    /** Clicks the first of the views that is shown. */
    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            final View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                assertTrue(view.performClick());
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("None of the views to click is shown");
    }

    private static List<String> visibleTexts(Activity activity) {
        final List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            final String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void saveScreenshot(Activity activity) throws IOException {
        final View decor = activity.getWindow().getDecorView();
        assertTrue("the lobby has no size", decor.getWidth() > 0 && decor.getHeight() > 0);
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        SCREENSHOT.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(SCREENSHOT)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        assertTrue(SCREENSHOT.length() > 0);
    }
}
