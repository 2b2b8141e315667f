package com.bralevo.unified.start;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevo.game.web.Html5HtcmdUrlAdapter;
import com.bralevo.middle.model.config.CustomHtmlCmdConfig;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.html.game.HtmlGameActivity;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.bralevo.unified.view.GameItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Games open from the lobby in the games host: logged out, "Play for fun" opens a game in demo
 * mode (also when its user leaves the app and comes back while it starts) and "Play now" asks for
 * the login first; logged in as demo, HTML5 and live games load the stand-in's page for the game
 * with the token that the stand-in issued; Back and "Yes" lead to the lobby, which lists the game
 * under Recently played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class WebGamesTest {

    @Rule
    public final LobbyRun run = new LobbyRun();

    @Test
    public void gamesOpenFromTheLobbyAndLeadBackToIt() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.scrollTo(lobby, "Lucky Sevens");

        run.openDetails(lobby, "Lucky Sevens");
        run.waitForView(lobby, R.id.play_demo_btn).performClick();
        MultipleGamesActivity game = run.open(MultipleGamesActivity.class);
        // the user leaves the app and comes back while the game's address is still asked for
        run.leaveAppAndReturn(game);
        Uri page = Uri.parse(loadedUrl(run, game));
        assertEquals("lucky_sevens", page.getQueryParameter("game"));
        assertEquals("0", page.getQueryParameter("realmode"));
        assertTrue(page(page.toString()).contains("played for fun"));
        leave(game);
        lobby.onBackPressed();

        // the tile's three-dot menu offers play for fun as well
        run.scrollTo(lobby, "Blackjack");
        assertTrue(LobbyRun.findByText(lobby.getWindow().getDecorView(), "Blackjack", GameItemView.class)
                .findViewById(R.id.view_game_menu).performClick());
        final PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = LobbyRun.findByText(menu.getContentView(), "Play for fun", View.class);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        assertTrue(item.performClick());
        game = run.open(MultipleGamesActivity.class);
        page = Uri.parse(loadedUrl(run, game));
        assertEquals("blackjack", page.getQueryParameter("game"));
        assertEquals("0", page.getQueryParameter("realmode"));
        leave(game);

        run.openDetails(lobby, "Fruit Fiesta");
        run.waitForView(lobby, R.id.play_real_btn).performClick();
        ((EditText) run.waitForView(lobby, R.id.username_field)).setText("demo");
        ((EditText) lobby.findViewById(R.id.password_field)).setText("wrong");
        lobby.findViewById(R.id.login_btn).performClick();
        // PAS refuses a wrong password
        final TextView error = (TextView) run.waitForView(lobby, R.id.login_error_text);
        assertEquals("Wrong user name or password", error.getText().toString());
        ((EditText) lobby.findViewById(R.id.password_field)).setText("demo123");
        lobby.findViewById(R.id.login_btn).performClick();
        // after the first login the app offers fingerprint login: "not now"
        run.waitUntil("the fingerprint login offer shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lobby.getSupportFragmentManager().findFragmentByTag("fingerprintDialog") != null;
            }
        });
        ((android.support.v4.app.DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("fingerprintDialog"))
                .getDialog().findViewById(R.id.negative_button).performClick();
        game = run.open(MultipleGamesActivity.class);
        playedFor(game, "fruit_fiesta", "Fruit Fiesta");
        leave(game);
        lobby.onBackPressed();
        assertTrue(recentlyPlayed(lobby).contains("Fruit Fiesta"));

        // a second HTML5 game, then the live game, which opens in the screen of a single web game
        for (String[] played : new String[][]{{"gold_rush", "Gold Rush"}, {"live_roulette", "Live Roulette"}}) {
            run.openDetails(lobby, played[1]);
            run.waitForView(lobby, R.id.play_real_btn).performClick();
            final Activity opened = played[0].startsWith("live")
                    ? run.open(HtmlGameActivity.class) : run.open(MultipleGamesActivity.class);
            playedFor(opened, played[0], played[1]);
            leave(opened);
            lobby.onBackPressed();
        }
        assertTrue(recentlyPlayed(lobby).containsAll(Arrays.asList("Gold Rush", "Live Roulette")));
    }

    /**
     * Logged in as demo, Dragon Jackpot downloaded and played for real: its autoplay brings the
     * games wheel, which lists the lobby's slots; the game picked there is not opened beside the
     * slot, which plays in landscape only, and the wheel says so.
     */
    @Test
    @Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
    public void gamesWheelShowsWhileTheSlotAutoPlays() throws Exception {
        final MultipleGamesActivity game = run.playDragonJackpotAsDemo();
        run.touchInGame(game, "autoplay_panel", "start");

        final View wheel = run.waitForView(game, R.id.wheelViewInner);
        final TextView picked = (TextView) game.findViewById(R.id.game_name);
        assertEquals("Dragon Jackpot", picked.getText().toString());
        // the wheel turns by one game (22 degrees on its radius) to the next of the lobby's slots
        final float selectedX = wheel.getWidth() * 0.76f;
        run.touchAt(wheel, selectedX, wheel.getHeight() / 2f, (float) -Math.toRadians(22) * wheel.getHeight() * 0.9f);
        assertEquals("Lucky Sevens", picked.getText().toString());
        run.touchAt(wheel, selectedX, wheel.getHeight() / 2f);
        run.waitUntil("the wheel tells why the game does not open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (android.app.Fragment fragment : game.getFragmentManager().getFragments()) {
                    final Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                    if (dialog != null && dialog.isShowing() && LobbyRun.findByText(dialog.getWindow().getDecorView(),
                            "This game can't be opened beside the current one", View.class) != null) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** A page's address with no "//" part, such as mailto:, turns into the command named by its scheme alone. */
    @Test
    public void addressWithNoSlashesBecomesTheCommandOfItsScheme() {
        final CustomHtmlCmdConfig.CustomHtmlCmd mail = new CustomHtmlCmdConfig.CustomHtmlCmd();
        mail.scheme = "mailto";
        mail.action = "mail";
        assertEquals("htcmd://mail?CUSTOM_HTCMD_DATA=mailto%3Ax",
                new Html5HtcmdUrlAdapter(new CustomHtmlCmdConfig(Collections.singletonList(mail))).adapt("mailto:x"));
    }

    /** The titles of the tiles in the lobby's section "Recently played". */
    private List<String> recentlyPlayed(Activity lobby) throws Exception {
        run.scrollTo(lobby, "Recently played");
        View section = LobbyRun.findByText(lobby.getWindow().getDecorView(), "Recently played", View.class);
        while (find(section, GameItemView.class) == null) {
            section = (View) section.getParent();
        }
        final ViewGroup tiles = (ViewGroup) find(section, GameItemView.class).getParent();
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            titles.add(((TextView) tiles.getChildAt(i).findViewById(R.id.view_game_title)).getText().toString());
        }
        return titles;
    }

    private void playedFor(Activity game, String id, String name) throws Exception {
        final String url = loadedUrl(run, game);
        assertEquals(id, Uri.parse(url).getQueryParameter("game"));
        final String token = Uri.parse(url).getQueryParameter("token");
        assertTrue(url, token != null && !token.startsWith("{"));
        // the stand-in's page names the game and the user it issued the token to
        final String html = page(url);
        assertTrue(html, html.contains("<h1>" + name + "</h1>") && html.contains("played by demo"));
    }

    /**
     * The page the web view loads (Robolectric's web view loads none); a placeholder left unfilled
     * is sent with its braces encoded, as a browser sends it.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url.replace("{", "%7B").replace("}", "%7D")).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    static String loadedUrl(LobbyRun run, final Activity game) throws Exception {
        final WebView[] webView = new WebView[1];
        run.waitUntil("the game loads its page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                webView[0] = find(game.getWindow().getDecorView(), WebView.class);
                return webView[0] != null && shadowOf(webView[0]).getLastLoadedUrl() != null;
            }
        });
        return shadowOf(webView[0]).getLastLoadedUrl();
    }

    /** Back, and "Yes" to the question whether to leave. */
    private void leave(final Activity game) throws Exception {
        game.onBackPressed();
        run.tap(run.dialogWith("Do you want to leave the game?").findViewById(R.id.positive_button));
        run.finished(game);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
