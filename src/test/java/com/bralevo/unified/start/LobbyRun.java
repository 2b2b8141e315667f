package com.bralevo.unified.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.Security;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import backend.BackendStandIn;
import keystore.AndroidKeyStoreProvider;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The world a test of the whole app runs in: the back end stand-in on 127.0.0.1, a device in
 * London that may use its location (the app checks the country of its location at start), with
 * the Android key store that the platform installs (keystore.AndroidKeyStoreProvider), and
 * the list of the hosts other than 127.0.0.1 that the app's HTTP clients asked for. Tests that
 * use it name {@link DeviceGeocoder} among their shadows, and {@link DeviceWebView} where a page's
 * script must run.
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

    /**
     * The device's WebView runs the scripts of the pages it is given as data, which Robolectric's
     * does not: each in Rhino, with the objects added as JavaScript interfaces under their names,
     * offering their JavascriptInterface methods. A failing script stops, as in a page.
     */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        private static final Pattern SCRIPT = Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.DOTALL);
        private final Map<String, Object> interfaces = new LinkedHashMap<>();

        @Implementation
        @Override
        protected void addJavascriptInterface(Object object, String name) {
            super.addJavascriptInterface(object, name);
            interfaces.put(name, object);
        }

        @Implementation
        @Override
        protected void loadData(String data, String mimeType, String encoding) {
            super.loadData(data, mimeType, encoding);
            runScripts(data);
        }

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            runScripts(data);
        }

        private void runScripts(String page) {
            final org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
            try {
                // interpreted: a script with configs filled in outgrows a compiled method
                js.setOptimizationLevel(-1);
                final Scriptable scope = js.initStandardObjects();
                for (Map.Entry<String, Object> bound : interfaces.entrySet()) {
                    ScriptableObject.putProperty(scope, bound.getKey(), javascriptInterface(bound.getValue()));
                }
                final Matcher script = SCRIPT.matcher(page == null ? "" : page);
                while (script.find()) {
                    js.evaluateString(scope, script.group(1), "page", 1, null);
                }
            } catch (RhinoException e) {
                System.err.println("[webview] the page's script failed: " + e.getMessage());
            } finally {
                org.mozilla.javascript.Context.exit();
            }
        }

        private static Scriptable javascriptInterface(final Object object) {
            final NativeObject bound = new NativeObject();
            for (final Method method : object.getClass().getMethods()) {
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                method.setAccessible(true);
                bound.put(method.getName(), bound, new BaseFunction() {
                    @Override
                    public Object call(org.mozilla.javascript.Context js, Scriptable scope, Scriptable thisObj, Object[] args) {
                        final Class<?>[] types = method.getParameterTypes();
                        final Object[] values = new Object[types.length];
                        for (int i = 0; i < types.length && i < args.length; i++) {
                            values[i] = org.mozilla.javascript.Context.jsToJava(args[i], types[i]);
                        }
                        try {
                            return org.mozilla.javascript.Context.javaToJS(method.invoke(object, values), scope);
                        } catch (ReflectiveOperationException e) {
                            throw org.mozilla.javascript.Context.throwAsScriptRuntimeEx(e);
                        }
                    }
                });
            }
            return bound;
        }
    }

    private static final long TIMEOUT_MILLIS = 60_000;

    public final BackendStandIn backend;
    /** The files the stand-in serves: a copy for a run with changed files. */
    public final Path files;
    public final List<String> outsideHosts = new CopyOnWriteArrayList<>();
    private Location london;
    private ProxySelector proxySelector;
    /** The activities the app started, oldest first, as their controllers. */
    private final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    public LobbyRun() {
        backend = new BackendStandIn();
        files = Paths.get(System.getProperty("backend.files", BackendStandIn.FILES_DIR));
    }

    private LobbyRun(Path files) {
        this.backend = new BackendStandIn(files.toFile(), BackendStandIn.HTTP_PORT, BackendStandIn.SOCKET_PORT);
        this.files = files;
    }

    /**
     * A run whose stand-in serves a copy of its files, with one text of one file (a path under
     * the files) replaced: another licensee's config.
     */
    public static LobbyRun withChangedFile(String path, String text, String replacement) {
        return withChangedFiles(path, text, replacement);
    }

    /** As {@link #withChangedFile}, with a text replaced in each file: path, text, replacement, path... */
    public static LobbyRun withChangedFiles(String... changes) {
        try {
            final LobbyRun run = new LobbyRun(Files.createTempDirectory("backend-files"));
            copy(Paths.get(BackendStandIn.FILES_DIR), run.files);
            run.change(changes);
            return run;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies a folder with all it holds. */
    public static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path source : (Iterable<Path>) paths::iterator) {
                Files.copy(source, to.resolve(from.relativize(source).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Replaces a text in each of the stand-in's files (path, text, replacement, path...), as its licensee does. */
    public void change(String... changes) throws IOException {
        for (int i = 0; i < changes.length; i += 3) {
            final Path changed = files.resolve(changes[i]);
            final String content = new String(Files.readAllBytes(changed), StandardCharsets.UTF_8);
            if (!content.contains(changes[i + 1])) {
                throw new IllegalArgumentException(changes[i] + " has no " + changes[i + 1]);
            }
            Files.write(changed, content.replace(changes[i + 1], changes[i + 2]).getBytes(StandardCharsets.UTF_8));
        }
    }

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
        pointSdksAtBackend();
        AndroidKeyStoreProvider.install();
    }

    /**
     * The bundled SDKs of DY, PribeLix and Ixmelor keep their servers' addresses in their own
     * settings (the licensee's SDK config names none of them): here they are the stand-in's.
     */
    private static void pointSdksAtBackend() throws Exception {
        final String backendUrl = "http://127.0.0.1:" + BackendStandIn.HTTP_PORT;
        final Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("DYSettings", Context.MODE_PRIVATE).edit().putString("settings",
                new JSONObject().put("restHost", "127.0.0.1").put("restPort", BackendStandIn.HTTP_PORT)
                        .put("backendScheme", "http://").toString()).commit();
        context.getSharedPreferences("pribelix_settings", Context.MODE_PRIVATE).edit()
                .putString("server_url", backendUrl + "/pribelix").commit();
        System.setProperty("ixmelor.api.base", backendUrl + "/ixmelor");
        System.setProperty("ixmelor.metrics.base", backendUrl + "/ixmelor");
    }

    /** The device is on Wi-Fi, where the app downloads games by default. */
    public void onWifi() {
        final ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The device has a fingerprint sensor with a finger enrolled; the sensor reports its reads. */
    public ShadowFingerprintManager fingerprintSensor() {
        final Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        final ShadowFingerprintManager sensor = Shadow.extract(application.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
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
        Security.removeProvider(AndroidKeyStoreProvider.NAME);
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
                // an intent that names no activity goes to the one whose intent filter takes it
                final ResolveInfo target = next == null || next.getComponent() != null ? null
                        : application.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
                if (target != null) {
                    next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                }
                if (next != null && next.getComponent() != null) {
                    final Class<? extends Activity> started =
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // the activity on top stops under the one it starts, as on a device
                    if (!shown.isEmpty()) {
                        shown.get(shown.size() - 1).pause().stop();
                    }
                    final ActivityController<? extends Activity> controller = Robolectric.buildActivity(started, next).setup();
                    shown.add(controller);
                    final Activity activity = controller.get();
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
     * Once the activity finishes, it goes and the one under it comes back, as on a device; one that
     * finished under the one it started (stopped by {@link #open}) only goes.
     */
    public void finished(final Activity activity) throws Exception {
        waitUntil(activity.getClass().getSimpleName() + " finishes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        for (int i = shown.size() - 1; i > 0; i--) {
            if (shown.get(i).get() == activity) {
                if (i < shown.size() - 1) {
                    shown.remove(i).destroy();
                    return;
                }
                shown.remove(i).pause().stop().destroy();
                shown.get(i - 1).restart().resume();
                return;
            }
        }
    }

    /**
     * The system recreates the activity from the state it saved, as after it was dropped in the
     * background: the new instance, shown in the old one's place.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T recreate(T activity) {
        for (ActivityController<? extends Activity> controller : shown) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new IllegalArgumentException(activity + " is not shown");
    }

    /** The user leaves the app from the activity and comes back to it: it pauses and stops, then restarts and resumes. */
    public void leaveAppAndReturn(Activity activity) {
        for (ActivityController<? extends Activity> controller : shown) {
            if (controller.get() == activity) {
                controller.pause().stop();
                controller.restart().resume();
            }
        }
    }

    /**
     * Runs the main looper, with the time of the app going on, while background threads work; the
     * device keeps reporting its location to whoever asks for it, once a second as a GPS does.
     */
    public void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        long located = 0;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting until " + what);
            }
            if (System.currentTimeMillis() - located >= 1000) {
                shadowOf(locationManager()).simulateLocation(london);
                located = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** What the bundled SDKs sent to the stand-in in the calls whose log entry starts with the given one. */
    public List<String> sdkSent(String call) {
        final List<String> bodies = new ArrayList<>();
        for (String request : new LinkedHashSet<>(backend.requests())) {
            if (request.startsWith(call)) {
                bodies.addAll(backend.sdkBodies(request));
            }
        }
        return bodies;
    }

    /** Waits until the view with the id shows in the activity, and returns it. */
    public View waitForView(final Activity activity, final int id) throws Exception {
        waitUntil("view " + activity.getResources().getResourceEntryName(id) + " shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final View view = activity.findViewById(id);
                return view != null && view.isShown();
            }
        });
        return activity.findViewById(id);
    }

    /** The shown view with the text that has an ancestor of the given type, or null. */
    public static <T extends View> T findByText(View root, String text, Class<T> ancestorType) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View view = root; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                if (ancestorType.isInstance(view)) {
                    return ancestorType.cast(view);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                final T found = findByText(((ViewGroup) root).getChildAt(i), text, ancestorType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        touchAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Touches the view at the point; given a distance, the finger moves down by it (up if negative) before it lifts. */
    public void touchAt(View view, float x, float y, float... dragBy) throws Exception {
        final long time = SystemClock.uptimeMillis();
        final float dy = dragBy.length == 0 ? 0 : dragBy[0];
        final int[] actions = dy == 0 ? new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}
                : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            final float moved = i == 0 ? 0 : i == 1 && actions.length > 2 ? dy / 2 : dy;
            final MotionEvent event = MotionEvent.obtain(time, time + i * 50, actions[i], x, y + moved, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        frames(view.getRootView());
    }

    /** Logs in from the lobby's header as the user, and answers "not now" to the fingerprint login offer. */
    public void logIn(final android.support.v4.app.FragmentActivity lobby, String user, String password) throws Exception {
        tap(waitForView(lobby, com.bralevo.unified.R.id.header_login_btn));
        ((TextView) shown(lobby, com.bralevo.unified.R.id.username_field)).setText(user);
        ((TextView) shown(lobby, com.bralevo.unified.R.id.password_field)).setText(password);
        tap(shown(lobby, com.bralevo.unified.R.id.login_btn));
        waitUntil("the fingerprint login offer shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lobby.getSupportFragmentManager().findFragmentByTag("fingerprintDialog") != null;
            }
        });
        tap(((android.support.v4.app.DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("fingerprintDialog"))
                .getDialog().findViewById(com.bralevo.unified.R.id.negative_button));
    }

    /** Logs out from the lobby's menu ("Yes" to its question): the header's login shows again. */
    public void logOut(Activity lobby) throws Exception {
        tap((View) shown(lobby, com.bralevo.unified.R.id.menu_button_inner).getParent());
        tapText(lobby, com.bralevo.unified.commons.localization.I18N.get("LOBBY_MENU_LOGOUT"));
        tap(dialogWith(com.bralevo.unified.commons.localization.I18N.get("LOBBY_LOGOUT_MESSAGE")).findViewById(com.bralevo.unified.R.id.positive_button));
        waitForView(lobby, com.bralevo.unified.R.id.header_login_btn);
    }

    /** Scrolls the lobby down to the game's tile (and back to the top at the end) and touches it: its details open. */
    public void openDetails(final Activity lobby, final String title) throws Exception {
        scrollTo(lobby, title);
        final View tile = findByText(lobby.getWindow().getDecorView(), title, com.bralevo.unified.view.GameItemView.class);
        assertNotNull(title, tile);
        touch(tile.findViewById(com.bralevo.unified.R.id.ripple_effect_button));
    }

    /** Opens the native game from its details in the lobby, downloaded and played for real: its game screen. */
    public com.bralevo.unified.multiple.MultipleGamesActivity playForReal(Activity lobby, String title) throws Exception {
        openDetails(lobby, title);
        tap(waitForView(lobby, com.bralevo.unified.R.id.download_btn));
        tap(waitForView(lobby, com.bralevo.unified.R.id.play_real_btn));
        return open(com.bralevo.unified.multiple.MultipleGamesActivity.class);
    }

    /** From the launcher, logged in as demo: Dragon Jackpot downloaded and played for real, on its slot scene. */
    public com.bralevo.unified.multiple.MultipleGamesActivity playDragonJackpotAsDemo() throws Exception {
        onWifi();
        Robolectric.buildActivity(com.bralevo.unified.splashscreen.SplashScreenActivity.class).setup();
        final com.bralevo.unified.MainActivity lobby = open(com.bralevo.unified.MainActivity.class);
        logIn(lobby, "demo", "demo123");
        final com.bralevo.unified.multiple.MultipleGamesActivity game = playForReal(lobby, "Dragon Jackpot");
        waitForScene(com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene.class);
        return game;
    }

    /** Scrolls the activity's list down until the text shows (and back to its top at the end). */
    public void scrollTo(final Activity lobby, final String title) throws Exception {
        waitUntil("\"" + title + "\" shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (visibleTexts(lobby).contains(title)) {
                    return true;
                }
                final View list = scrollable(lobby.getWindow().getDecorView());
                if (list != null && list.canScrollVertically(1)) {
                    list.scrollBy(0, list.getHeight() / 2);
                } else if (list instanceof android.support.v7.widget.RecyclerView) {
                    ((android.support.v7.widget.RecyclerView) list).scrollToPosition(0);
                }
                return false;
            }
        });
    }

    private static View scrollable(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.support.v7.widget.RecyclerView && (view.canScrollVertically(1) || view.canScrollVertically(-1))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = scrollable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Touches the native game's view where its current scene shows the widget (ids from the scene
     * down to it): the point must lie on the screen, as a user's finger does.
     */
    public void touchInGame(Activity game, String... ids) throws Exception {
        turnAsAsked(game);
        touchInGame(game, inGame(ids));
    }

    /** The widget of the game's current scene found by the ids, from the scene down to it. */
    private static com.bralevo.ngm.uicore.widget.Widget inGame(String... ids) {
        com.bralevo.ngm.uicore.widget.Widget widget = null;
        for (String id : ids) {
            widget = widget == null ? com.bralevo.ngm.uicore.project.Stage.getCurrentScene().lookup(id)
                    : ((com.bralevo.ngm.uicore.widget.ParentWidget) widget).lookup(id);
        }
        return widget;
    }

    /** Whether the slot takes a spin again: its round buttons show SPIN and take taps. */
    public static boolean slotTakesSpin() {
        final com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons buttons = (com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons)
                com.bralevo.ngm.uicore.project.Stage.getCurrentScene().lookup("round_buttons");
        return com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons.SPIN.equals(buttons.getState())
                && buttons.lookup(com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons.SPIN).isEnabled();
    }

    /** Touches the native game's view where the widget (of its scene or of a scene over it) shows. */
    public void touchInGame(Activity game, com.bralevo.ngm.uicore.widget.Widget widget) throws Exception {
        turnAsAsked(game);
        final com.bralevo.ngm.uicore.common.IPoint2D middle = widget.localToScene(widget.width() / 2, widget.height() / 2);
        final View view = shown(game, playn.android.GameViewGL.class);
        final int stageWidth = com.bralevo.ngm.uicore.project.Stage.width(), stageHeight = com.bralevo.ngm.uicore.project.Stage.height();
        assertTrue("the game's " + widget.getId() + " at " + middle + " lies on its " + view.getWidth() + "x" + view.getHeight()
                        + " view, which its " + stageWidth + "x" + stageHeight + " stage fills",
                middle.x() < view.getWidth() && middle.y() < view.getHeight() && stageWidth == view.getWidth() && stageHeight == view.getHeight());
        touchAt(view, middle.x(), middle.y());
    }

    /** Chooses the row of the table limits shown over a table game and closes them: the game logs in at them. */
    public void chooseTableLimits(Activity game, final int row) throws Exception {
        final com.bralevo.ngm.games.common.core.ui.widgets.SelectTable[] table = {null};
        waitUntil("the table's limits show their rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final List<com.bralevo.ngm.uicore.stage.Scene> overlays = com.bralevo.ngm.uicore.project.Stage.getOverlays();
                table[0] = overlays.isEmpty() ? null : (com.bralevo.ngm.games.common.core.ui.widgets.SelectTable) overlays.get(0).root().lookup("limits_table");
                return !overlays.isEmpty() && overlays.get(0) instanceof com.bralevo.ngm.games.common.table.ui.stage.LimitsScene && rowOf(table[0], row) != null
                        && rowOf(table[0], row).width() > 0 && table[0].getChildren().get(0).height() >= rowOf(table[0], row).getLayoutY() + rowOf(table[0], row).height();
            }
        });
        touchInGame(game, rowOf(table[0], row));
        waitUntil("the row is chosen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return table[0].getSelectedIndex() == row;
            }
        });
        // the chips are made anew once the game is logged in at the limits; a chip tapped before that is lost
        final com.bralevo.ngm.uicore.widget.Widget chip = inGame("chip_" + com.bralevo.ngm.games.common.table.roulette.project.RouletteGame.getCoinSizes().get(0));
        touchInGame(game, com.bralevo.ngm.uicore.project.Stage.getOverlays().get(0).root().lookup("close"));
        waitUntil("the game logs in at the limits", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.bralevo.ngm.uicore.project.Stage.getOverlays().isEmpty() && backend.requests().contains("TableGameLoginRequest")
                        && chip.getParent() == null;
            }
        });
    }

    private static com.bralevo.ngm.uicore.widget.Widget rowOf(com.bralevo.ngm.games.common.core.ui.widgets.SelectTable table, int row) {
        final List<? extends com.bralevo.ngm.uicore.widget.Widget> rows = table == null ? Collections.<com.bralevo.ngm.uicore.widget.Widget>emptyList()
                : ((com.bralevo.ngm.uicore.widget.ParentWidget) table.getChildren().get(0)).getChildren();
        return rows.size() > row ? rows.get(row) : null;
    }

    /**
     * Opens the blackjack table from the lobby's details (downloaded on Wi-Fi, played for real) and
     * chooses the limits its overlay shows: the table is ready for bets.
     */
    public Activity openBlackjackTable(Activity lobby) throws Exception {
        final Activity game = playForReal(lobby, "Blackjack Table");
        waitUntil("the table's limits show", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.bralevo.ngm.uicore.project.Stage.getCurrentScene() instanceof com.bralevo.ngm.android.blackjack_table.BlackjackTableScene
                        && !com.bralevo.ngm.uicore.project.Stage.getOverlays().isEmpty();
            }
        });
        final com.bralevo.ngm.uicore.stage.Scene<?> limits = com.bralevo.ngm.uicore.project.Stage.getOverlays().get(0);
        touchInGame(game, limits.root().lookup("close"));
        waitUntil("the limits are chosen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.bralevo.ngm.uicore.project.Stage.getOverlays().isEmpty()
                        && ((com.bralevo.ngm.games.common.core.model.user.SelectableGameLimits<?>) com.bralevo.ngm.games.common.core.context.GameContext.limits()).isSelected();
            }
        });
        return game;
    }

    /**
     * Holds a finger on the middle of the game's widget (found as touchInGame finds it) while the check runs, then
     * the touch is cancelled (as when the system takes it over); the check's answer.
     */
    public boolean pressInGame(Activity game, Callable<Boolean> check, String... ids) throws Exception {
        turnAsAsked(game);
        final com.bralevo.ngm.uicore.widget.Widget widget = inGame(ids);
        final com.bralevo.ngm.uicore.common.IPoint2D middle = widget.localToScene(widget.width() / 2, widget.height() / 2);
        final View view = shown(game, playn.android.GameViewGL.class);
        final long time = SystemClock.uptimeMillis();
        final int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL};
        boolean answer = false;
        for (int i = 0; i < actions.length; i++) {
            final MotionEvent event = MotionEvent.obtain(time, time + i * 50, actions[i], middle.x(), middle.y(), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            frames(view.getRootView());
            // the game takes the touch on its own real-time tick: the check gets a few seconds while the finger is down
            for (final long end = System.currentTimeMillis() + 3000; i == 0 && !(answer = check.call())
                    && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        return answer;
    }

    /** Waits until the native game's current scene is one of the class. */
    public void waitForScene(final Class<?> scene) throws Exception {
        waitUntil(scene.getSimpleName() + " builds", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scene.isInstance(com.bralevo.ngm.uicore.project.Stage.getCurrentScene());
            }
        });
    }

    /** Back, and "Yes" to leaving the game: the game's screen goes and the one under it comes back. */
    public void leaveGame(Activity game) throws Exception {
        tap(backToDialog(game, "Do you want to leave the game?").findViewById(com.bralevo.unified.R.id.positive_button));
        finished(game);
    }

    /** Turns the device to landscape when the activity asks for it, as its user does (Robolectric never turns it). */
    public void turnAsAsked(Activity activity) {
        final int asked = activity.getRequestedOrientation();
        final boolean landscape = asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        if (landscape && activity.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            RuntimeEnvironment.setQualifiers("+land");
            for (ActivityController<? extends Activity> controller : shown) {
                if (controller.get() == activity) {
                    controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
                }
            }
            frames(activity.getWindow().getDecorView());
        }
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

    /** Waits until a shown dialog has a text that starts with the given one, and returns the dialog's view. */
    public View dialogWith(final String start) throws Exception {
        final View[] found = new View[1];
        waitUntil("a dialog shows \"" + start + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (found[0] = dialogShowing(start)) != null;
            }
        });
        return found[0];
    }

    private static View dialogShowing(String start) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            for (String text : dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : Collections.<String>emptyList()) {
                if (text.startsWith(start)) {
                    return dialog.getWindow().getDecorView();
                }
            }
        }
        return null;
    }

    /**
     * Presses back until a dialog shows the text: a game turns its menu, and with it back, on again on its own
     * real-time tick, so its user presses once more when the first press came too early.
     */
    public View backToDialog(Activity game, String start) throws Exception {
        for (final long end = System.currentTimeMillis() + TIMEOUT_MILLIS; System.currentTimeMillis() < end; ) {
            pressBack(game);
            for (final long waitEnd = System.currentTimeMillis() + 3000; System.currentTimeMillis() < waitEnd; Thread.sleep(20)) {
                final View dialog = dialogShowing(start);
                if (dialog != null) {
                    return dialog;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        return dialogWith(start);
    }
}
