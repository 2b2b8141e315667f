/*
 * Drives one running lobby, started once from the splash, through its screens within a single
 * test. Each screen is opened by a Runnable, either a lobby method or a direct fragment replace in
 * the container. check then idles the main looper and looks for the fragment's simple class name
 * and one view id from its layout. Failures go into a list instead of being thrown, so one broken
 * screen does not hide the rest, and a single assert near the end reports them all. The balance
 * popup and the more-apps page are checked on the same lobby.
 */
package com.bralevo.unified.screens;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.balance.BalancePopup;
import com.bralevo.unified.balance.OverlayViewAdapter;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.moreapps.AppsPage;
import com.bralevo.unified.main.moreapps.AppsPageView;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.bralevo.unified.start.LobbyRun;
import com.bralevo.unified.submenu.SubmenuFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the lobby, opened with the configs of the back-end stand-in: the launcher hands
 * over to the lobby, which shows its categories; from there each screen the lobby offers opens
 * in the lobby's container with its own layout, and the balance popup drops from the header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, shadows = LobbyRun.DeviceGeocoder.class)
public class LobbyScreensTest {

    /**
     * The rule opens activities and waits on conditions for this test; the Config also installs
     * its nested geocoder shadow.
     */
    @Rule
    public final LobbyRun run = new LobbyRun();

    @Test
    public void lobbyOpensFromTheLauncherAndOffersItsScreens() throws Exception {
        final MainActivity lobby = openLobby();
        // The middle layer of the running application supplies the repository and configs that
        // some screens take as arguments.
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
        // Screens that have no opening method on the lobby are put into the container directly by
        // replace.
        check(failures, lobby, "SettingsFragment", R.id.settings_list, replace(lobby, com.bralevo.unified.settings.SettingsFragment.newInstance()));
        check(failures, lobby, "ChatFragment", R.id.chat_container, replace(lobby, com.bralevo.unified.chat.ChatFragment.newInstance()));
        check(failures, lobby, "ExternalPageFragment", R.id.externalPageWebViewContainer, new Runnable() {
            public void run() { lobby.openUrlInNativeWebView("http://127.0.0.1:18080/pages/terms"); }
        });
        check(failures, lobby, "LoginFragment", R.id.username_field, new Runnable() {
            public void run() { lobby.showLogin(); }
        });
        check(failures, lobby, "CategoryFragment", R.id.games_grid, new Runnable() {
            // Opens the first category the repository returns for index 0; if there is none,
            // get(0) throws and check records it as this screen's failure.
            public void run() { lobby.openCategory(repository.getCategories(0).get(0)); }
        });
        // Beyond being present, the category grid must hold at least one laid-out tile.
        ViewGroup grid = (ViewGroup) lobby.findViewById(R.id.games_grid);
        if (grid == null || grid.getChildCount() == 0) {
            failures.add("CategoryFragment: its grid lays out no tiles");
        }
        check(failures, lobby, "FavoritesFragment", R.id.games_list, replace(lobby, com.bralevo.unified.favorites.FavoritesFragment.newInstance()));
        check(failures, lobby, "PromotionsFragment", R.id.promotions_list, replace(lobby, com.bralevo.unified.promotions.PromotionsFragment.newInstance()));
        check(failures, lobby, "GameManagementFragment", R.id.gameLimitSeekBar, new Runnable() {
            public void run() { lobby.showGameManagementScreen(); }
        });
        // The more-apps screen is found by the same list id as settings, so only the fragment name
        // tells the two apart.
        check(failures, lobby, "MoreAppsFragment", R.id.settings_list, new Runnable() {
            public void run() { lobby.showMoreAppsScreen(); }
        });
        check(failures, lobby, "SubmenuFragment", R.id.recycler_view, new Runnable() {
            public void run() {
                // The submenu needs the cashier submenu's element id, read from the menu config
                // when the screen opens.
                String cashier = middle.getRepository().getMenuConfig().getCashierSubmenuStyle().getElementId();
                replace(lobby, SubmenuFragment.newInstance(cashier, true)).run();
            }
        });
        // The popup is not held by the fragment manager, so it is checked by hand here, recording
        // rather than throwing as check does.
        try {
            HeaderView header = (HeaderView) lobby.findViewById(R.id.header_view);
            // The adapter gets the real header, a fresh HeaderView built on the lobby, and the
            // dimmed view from the activity layout.
            new BalancePopup(middle).show(new OverlayViewAdapter.NavigationAdapter(header, new HeaderView(lobby),
                    lobby.findViewById(R.id.balance_popup_dimmed_view)), false);
            // Half a second of looper time lets posted work run before the popup is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The application shadow returns the latest popup window shown; if none was shown it
            // is null, and the assert below fails with its message.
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

        // the stand-in's two more apps on a page of three columns: an empty cell fills the row
        AppsPageView page = AppsPageView.newInstance(lobby, (ViewGroup) lobby.findViewById(R.id.container));
        page.init(middle.getMoreApps(), null, new Style());
        page.update(new AppsPage(middle.getRepository().getMoreAppsConfig().getAppsInfo()));
        // Compares against the integer resource rather than a literal, so the check follows the
        // configured column count.
        assertEquals(lobby.getResources().getInteger(R.integer.more_apps_section_columns), page.getChildCount());
    }

    private MainActivity openLobby() throws Exception {
        // The splash is set up first because a lobby opened before the configs are loaded hands
        // over to the splash instead, as ScreensTest shows.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        // The main screen counts as shown only when the games list is visible with children and
        // the main screen fragment is attached.
        run.waitUntil("the lobby shows its main screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = lobby.findViewById(R.id.games_list);
                return list != null && list.isShown() && ((ViewGroup) list).getChildCount() > 0
                        && fragmentNames(lobby).contains("MainScreenFragment");
            }
        });
        assertNotNull(lobby.findViewById(R.id.header_view));
        return lobby;
    }

    private static Runnable replace(final FragmentActivity activity, final Fragment fragment) {
        return new Runnable() {
            public void run() {
                // commit is asynchronous; the looper idling in assertScreen lets the transaction
                // run before the fragment is looked up.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            }
        };
    }

    /** Opens a screen and records, rather than throws, what went wrong. */
    private static void check(List<String> failures, FragmentActivity activity, String fragmentName, int viewId, Runnable open) {
        // Throwable is caught, not only Exception, so that assertion errors and errors thrown by
        // the screen both land in the list.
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
        // Half a second of looper time runs pending fragment transactions and posted layout work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> shown = fragmentNames(activity);
        System.out.println("Fragments after opening " + fragmentName + ": " + shown);
        assertTrue(fragmentName + " not among " + shown, shown.contains(fragmentName));
        View view = activity.findViewById(viewId);
        // The resource entry name makes the failure message name the missing view.
        assertNotNull(fragmentName + " has no " + activity.getResources().getResourceEntryName(viewId), view);
    }

    private static List<String> fragmentNames(FragmentActivity activity) {
        List<String> names = new ArrayList<>();
        // Simple class names of the fragments the support manager currently holds are what the
        // checks compare against.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            names.add(fragment.getClass().getSimpleName());
        }
        return names;
    }
}
