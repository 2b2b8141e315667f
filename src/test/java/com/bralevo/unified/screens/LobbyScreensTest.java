package com.bralevo.unified.screens;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.balance.BalancePopup;
import com.bralevo.unified.balance.OverlayViewAdapter;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.submenu.SubmenuFragment;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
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

import backend.BackendStandIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the lobby, opened with the configs of the back-end stand-in: the launcher hands
 * over to the lobby, which shows its categories; from there each screen the lobby offers opens
 * in the lobby's container with its own layout, and the balance popup drops from the header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, shadows = LobbyScreensTest.DeviceGeocoder.class)
public class LobbyScreensTest {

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
    private static Location london;
    private BackendStandIn backend;
    private ProxySelector proxySelector;

    @Before
    public void setUp() throws IOException {
        if (System.getProperty("lobby.log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        backend = new BackendStandIn();
        backend.start();
        proxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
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

    @After
    public void tearDown() {
        ProxySelector.setDefault(proxySelector);
        backend.stop();
    }

    @Test
    public void lobbyOpensFromTheLauncherAndOffersItsScreens() throws Exception {
        final MainActivity lobby = openLobby();
        final MiddleLayer middle = ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
        final com.bralevo.middle.lobby.LobbyRepository repository = middle.getLobbyRepository();
        List<String> failures = new ArrayList<>();
        check(failures, lobby, "AboutFragment", R.id.version_number, new Runnable() {
            public void run() { lobby.showAboutScreen(); }
        });
        check(failures, lobby, "SearchFragment", R.id.searchView, new Runnable() {
            public void run() { lobby.showSearch(); }
        });
        check(failures, lobby, "GameDetailsFragment", R.id.scroll_view, new Runnable() {
            public void run() { lobby.showGameDetails(repository.getLobbyGame("lucky_sevens"), null); }
        });
        check(failures, lobby, "SettingsFragment", R.id.settings_list, replace(lobby, com.bralevo.unified.settings.SettingsFragment.newInstance()));
        check(failures, lobby, "ChatFragment", R.id.chat_container, replace(lobby, com.bralevo.unified.chat.ChatFragment.newInstance()));
        check(failures, lobby, "ExternalPageFragment", R.id.externalPageWebViewContainer, new Runnable() {
            public void run() { lobby.openUrlInNativeWebView("http://127.0.0.1:18080/pages/terms"); }
        });
        check(failures, lobby, "LoginFragment", R.id.username_field, new Runnable() {
            public void run() { lobby.showLogin(); }
        });
        check(failures, lobby, "CategoryFragment", R.id.games_grid, new Runnable() {
            public void run() { lobby.openCategory(repository.getCategories(0).get(0)); }
        });
        ViewGroup grid = (ViewGroup) lobby.findViewById(R.id.games_grid);
        if (grid == null || grid.getChildCount() == 0) {
            failures.add("CategoryFragment: its grid lays out no tiles");
        }
        check(failures, lobby, "FavoritesFragment", R.id.games_list, replace(lobby, com.bralevo.unified.favorites.FavoritesFragment.newInstance()));
        check(failures, lobby, "PromotionsFragment", R.id.promotions_list, replace(lobby, com.bralevo.unified.promotions.PromotionsFragment.newInstance()));
        check(failures, lobby, "MoreAppsFragment", R.id.settings_list, new Runnable() {
            public void run() { lobby.showMoreAppsScreen(); }
        });
        check(failures, lobby, "SubmenuFragment", R.id.recycler_view, new Runnable() {
            public void run() {
                String cashier = middle.getRepository().getMenuConfig().getCashierSubmenuStyle().getElementId();
                replace(lobby, SubmenuFragment.newInstance(cashier, true)).run();
            }
        });
        try {
            HeaderView header = (HeaderView) lobby.findViewById(R.id.header_view);
            new BalancePopup(middle).show(new OverlayViewAdapter.NavigationAdapter(header, new HeaderView(lobby),
                    lobby.findViewById(R.id.balance_popup_dimmed_view)), false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue("balance popup not showing", popup != null && popup.isShowing());
            assertNotNull("balance popup has no balances_list", popup.getContentView().findViewById(R.id.balances_list));
            popup.dismiss();
            System.out.println("OPENED BalancePopup");
        } catch (Throwable e) {
            e.printStackTrace(System.out);
            failures.add("BalancePopup: " + e);
        }
        assertTrue("screens that did not open: " + failures, failures.isEmpty());
    }

    private MainActivity openLobby() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = open(MainActivity.class);
        try {
            waitUntil("the lobby shows its main screen", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View list = lobby.findViewById(R.id.games_list);
                    return list != null && list.isShown() && ((ViewGroup) list).getChildCount() > 0
                            && fragmentNames(lobby).contains("MainScreenFragment");
                }
            });
        } catch (AssertionError e) {
            System.out.println("Lobby texts: " + visibleTexts(lobby));
            dump(lobby.getWindow().getDecorView(), "");
            throw e;
        }
        assertNotNull(lobby.findViewById(R.id.header_view));
        System.out.println("Lobby texts: " + visibleTexts(lobby));

        return lobby;
    }

    private static Runnable replace(final FragmentActivity activity, final Fragment fragment) {
        return new Runnable() {
            public void run() {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            }
        };
    }

    /** Opens a screen and records, rather than throws, what went wrong. */
    private static void check(List<String> failures, FragmentActivity activity, String fragmentName, int viewId, Runnable open) {
        try {
            open.run();
            assertScreen(activity, fragmentName, viewId);
            System.out.println("OPENED " + fragmentName);
        } catch (Throwable e) {
            System.out.println("FAILED " + fragmentName + ": " + e);
            e.printStackTrace(System.out);
            failures.add(fragmentName + ": " + e);
        }
    }

    private static void assertScreen(FragmentActivity activity, String fragmentName, int viewId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> shown = fragmentNames(activity);
        System.out.println("Fragments after opening " + fragmentName + ": " + shown);
        assertTrue(fragmentName + " not among " + shown, shown.contains(fragmentName));
        View view = activity.findViewById(viewId);
        assertNotNull(fragmentName + " has no " + activity.getResources().getResourceEntryName(viewId), view);
    }

    private static List<String> fragmentNames(FragmentActivity activity) {
        List<String> names = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            names.add(fragment.getClass().getSimpleName());
        }
        return names;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
    }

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

    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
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

    private static void dump(View view, String indent) {
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        if (view instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.PagerAdapter adapter = ((android.support.v4.view.ViewPager) view).getAdapter();
            text = " adapter=" + (adapter == null ? "none" : adapter.getClass().getSimpleName() + "/" + adapter.getCount())
                    + " token=" + view.getWindowToken();
        }
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + " vis=" + view.getVisibility()
                + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup && indent.length() < 60) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }
}
