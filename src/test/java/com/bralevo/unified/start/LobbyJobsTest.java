package com.bralevo.unified.start;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.bralevo.unified.view.AutoAspectRatioDraweeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lobby's screens as a user reaches them by taps, from the launcher with the stand-in's
 * configs: header search, favourites, promotions and a banner, more apps, chat, the balance popup,
 * the cashier submenu, the footer, the game tour, about and an external page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h2400dp", shadows = LobbyRun.DeviceGeocoder.class)
public class LobbyJobsTest {

    @Rule
    public final LobbyRun run = new LobbyRun();

    private MainActivity lobby;

    @Test
    public void everyScreenOfTheLobbyOpensByTaps() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        lobby = run.open(MainActivity.class);
        run.waitForText(lobby, "Lucky Sevens");
        // back in the app, the main screen is built again and its list keeps one footer decoration
        run.leaveAppAndReturn(lobby);
        assertEquals(1, ((RecyclerView) LobbyRun.shown(lobby, R.id.games_list)).getItemDecorationCount());

        // header search
        run.tap((View) LobbyRun.shown(lobby, R.id.header_search_button).getParent());
        final EditText query = (EditText) LobbyRun.shown(lobby, R.id.searchView);
        query.setText("lucky");
        run.waitForText(LobbyRun.shown(lobby, R.id.recyclerView), "Lucky Sevens");
        query.setText("zzz");
        run.waitUntil("nothing is found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LobbyRun.texts(LobbyRun.shown(lobby, R.id.recyclerView)).contains("Lucky Sevens");
            }
        });
        run.tap(LobbyRun.shown(lobby, R.id.back_button_container));

        // a banner on the main screen opens its promotion
        final View banner = LobbyRun.shown(lobby, R.id.clickable_area);
        final String promotion = ((TextView) near(banner, R.id.promotion_name)).getText().toString();
        run.tap(banner);
        run.waitForText(lobby, "Promotion more info");
        run.waitForText(lobby, promotion);
        menu("Home");

        logIn();

        // logged in, the chat loads its page from the stand-in's template, which loads the chat widget
        menu("Chat");
        run.waitUntil("the chat loads its page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final ViewGroup chat = (ViewGroup) LobbyRun.shown(lobby, R.id.chat_container);
                return chat != null && chat.getChildCount() > 0;
            }
        });
        final ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) ((ViewGroup) LobbyRun.shown(lobby, R.id.chat_container))
                .getChildAt(0)).getLastLoadDataWithBaseURL();
        assertEquals("http://127.0.0.1:18080/chat/", page.baseUrl);
        assertTrue(page.data, page.data.contains("<script src=\"http://127.0.0.1:18080/chat/widget.js\">"));
        assertTrue(page.data, page.data.contains("username: \"demo\""));
        menu("Home");

        // two games starred, then listed as favourites
        for (String game : new String[]{"Lucky Sevens", "Fruit Fiesta"}) {
            run.touch(near(run.waitForText(lobby, game), R.id.ripple_effect_button));
            run.tap(LobbyRun.shown(lobby, R.id.icon_favourite));
            menu("Home");
        }
        menu("Favorites");
        run.waitForText(lobby, "Fruit Fiesta");
        assertTrue(LobbyRun.visibleTexts(lobby).contains("Lucky Sevens"));

        menu("Promotions");
        run.waitForText(lobby, "Weekend spins");
        // back in the app, the promotions come again and the list keeps one footer decoration
        final RecyclerView promotions = (RecyclerView) LobbyRun.shown(lobby, R.id.promotions_list);
        final Object shownPromotions = ((SectionableRecyclerAdapter) promotions.getAdapter()).getViewType(0);
        run.leaveAppAndReturn(lobby);
        run.waitUntil("the promotions come again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((SectionableRecyclerAdapter) promotions.getAdapter()).getViewType(0) != shownPromotions;
            }
        });
        assertEquals(1, promotions.getItemDecorationCount());
        run.tap(near(run.waitForText(lobby, "Weekend spins"), R.id.view_promotion_icon));
        run.waitForText(lobby, "Promotion more info");

        menu("More apps");
        run.waitForText(lobby, "Demo Poker");
        run.waitForText(lobby, "Demo Bingo");

        // the header's balance opens the balance popup
        run.tap(LobbyRun.shown(lobby, R.id.logged_in_controls));
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        run.waitForText(popup.getContentView(), "$1,000.00");
        popup.dismiss();

        // Deposit opens the cashier submenu, whose deposit entry opens the cashier page
        run.tap(LobbyRun.shown(lobby, R.id.header_cashier_btn));
        run.waitForText(lobby, "Deposit");
        assertTrue(fragments().contains("SubmenuFragment"));
        run.tapText(LobbyRun.shown(lobby, R.id.recycler_view), "Deposit");
        run.waitUntil("the cashier page opens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final View page = LobbyRun.shown(lobby, WebView.class);
                return page != null && String.valueOf(shadowOf((WebView) page).getLastLoadedUrl()).contains("/pages/cashier");
            }
        });
        menu("Home");

        // a footer link opens its page in the device's browser
        final Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:18080/pages/responsiblegaming.html"));
        final ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browse, browser);
        run.tap(LobbyRun.shown(lobby, AutoAspectRatioDraweeView.class));
        assertEquals(browse.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        // the game tour: its games, and its start asks to download the first of them (the device is on mobile data)
        run.tapText(lobby, "Featured games tour");
        run.waitForText(LobbyRun.shown(lobby, R.id.game_tour_games), "Dragon Jackpot");
        run.waitForText(LobbyRun.shown(lobby, R.id.game_tour_games), "European Roulette");
        run.tap(LobbyRun.shown(lobby, R.id.game_tour_start));
        final DialogFragment download = (DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("GameDownloadError");
        run.tapText(download.getDialog().getWindow().getDecorView(), "Download");

        menu("About");
        run.waitForText(lobby, "Version number: 18.2.12");

        // an external page, with no connection dialog
        menu("Help");
        run.tapText(lobby, "FAQ");
        run.waitUntil("the page opens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragments().contains("ExternalPageFragment");
            }
        });
        assertNull(lobby.getSupportFragmentManager().findFragmentByTag("NoConnectionDialog"));
    }

    @Test
    public void retryAfterAFailedReconnectStartsAnother() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        lobby = run.open(MainActivity.class);
        run.waitForText(lobby, "Lucky Sevens");
        logIn();

        // Wi-Fi goes, and comes back while the stand-in is down: the reconnect fails
        final ConnectivityManager network = (ConnectivityManager) lobby.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        lobby.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run.dialogWith("No internet connection");
        run.backend.stop();
        run.onWifi();
        lobby.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run.dialogWith("Reconnection cannot connect");

        // with the stand-in up again, Retry in the dialog starts a new reconnect, which logs in again
        // (the restarted stand-in has lost the PAS session, so that login is refused)
        run.backend.start();
        final int before = run.backend.requests().size();
        run.tap(run.dialogWith("No internet connection").findViewById(R.id.positive_button));
        run.waitUntil("the stand-in sees the new reconnect", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final List<String> requests = run.backend.requests();
                return requests.subList(before, requests.size()).contains("PAS /GetTemporaryAuthenticationToken.php");
            }
        });
    }

    /** Opens the side menu, going back first from a screen that offers none, and taps the item. */
    private void menu(String item) throws Exception {
        while (LobbyRun.shown(lobby, R.id.menu_button_inner) == null) {
            run.pressBack(lobby);
        }
        run.tap((View) LobbyRun.shown(lobby, R.id.menu_button_inner).getParent());
        run.tapText(lobby.findViewById(R.id.menuItemsContainer), item);
    }

    private void logIn() throws Exception {
        final MiddleLayer middle = ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
        run.tap(LobbyRun.shown(lobby, R.id.header_login_btn));
        ((EditText) LobbyRun.shown(lobby, R.id.username_field)).setText("demo");
        ((EditText) LobbyRun.shown(lobby, R.id.password_field)).setText("demo123");
        run.tap(LobbyRun.shown(lobby, R.id.login_btn));
        run.waitUntil("the user is logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return middle.getUserService().getUserState().isLoggedIn;
            }
        });
        final DialogFragment fingerprintSetup = (DialogFragment) lobby.getSupportFragmentManager()
                .findFragmentByTag("fingerprintDialog");
        run.tap(fingerprintSetup.getDialog().findViewById(R.id.negative_button));
    }

    /** The view of the id in the item (a tile, a banner, a promotion) that holds the view. */
    private static View near(View view, int id) {
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    private List<String> fragments() {
        List<String> names = new ArrayList<>();
        for (Fragment fragment : lobby.getSupportFragmentManager().getFragments()) {
            names.add(fragment.getClass().getSimpleName());
        }
        return names;
    }
}
