package com.bralevo.unified.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.BindException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendStandIn;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The world a test of the whole app runs in: the back end stand-in on 127.0.0.1, a device in
 * London that may use its location (the app checks the country of its location at start), and
 * the list of the hosts other than 127.0.0.1 that the app's HTTP clients asked for. Tests that
 * use it name {@link DeviceGeocoder} among their shadows.
 */
public class LobbyRun extends ExternalResource {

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

    public final BackendStandIn backend = new BackendStandIn();
    public final List<String> outsideHosts = new CopyOnWriteArrayList<>();
    private Location london;
    private ProxySelector proxySelector;

    @Override
    protected void before() throws Exception {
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

    @Override
    protected void after() {
        ProxySelector.setDefault(proxySelector);
        backend.stop();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Follows the activities the app starts until one of the given class opens, and returns it. */
    public <T extends Activity> T open(final Class<T> type) throws Exception {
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
    public void waitUntil(String what, Callable<Boolean> condition) throws Exception {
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

    public static List<String> visibleTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        final List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    /**
     * The first shown view under the root (an activity or a view) that has the id, is of the type
     * (a Class) or shows the text (a String), or null.
     */
    public static View shown(Object root, Object what) {
        final View view = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        if (view == null || !view.isShown()) {
            return null;
        }
        if (what.equals(view.getId()) || what instanceof Class && ((Class<?>) what).isInstance(view)
                || view instanceof TextView && what.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = shown(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view as a user does, then lets the app answer while the screen draws its frames, as
     * a device's does (a drawer or a scroll moves on only as frames are drawn).
     */
    public void tap(View view) throws Exception {
        assertTrue("no view to tap", view != null && view.performClick());
        frames(view.getRootView());
    }

    /** Touches the view (a press and a release at its middle), for views that answer touches rather than clicks. */
    public void touch(View view) throws Exception {
        final long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            final MotionEvent event = MotionEvent.obtain(time, time, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        frames(view.getRootView());
    }

    /** Presses the device's back key. */
    public void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(activity.getWindow().getDecorView());
    }

    private static void frames(View root) {
        final Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    /** Waits until the text shows under the root, then taps it, or the nearest parent that takes taps. */
    public void tapText(Object root, String text) throws Exception {
        View view = waitForText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Waits until a text view under the root (an activity or a view) shows the text, and returns it. */
    public View waitForText(final Object root, final String text) throws Exception {
        try {
            waitUntil("\"" + text + "\" shows", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shown(root, text) != null;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + (root instanceof Activity
                    ? visibleTexts((Activity) root) : texts((View) root)), e);
        }
        return shown(root, text);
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
}
