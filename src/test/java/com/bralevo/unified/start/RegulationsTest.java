package com.bralevo.unified.start;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.bralevo.unified.view.GameItemView;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The licensee's regulation, from the launcher with the stand-in's configs changed to a regulation
 * type (a copy), logged in as demo. UK: the lobby opens a window session, shows the user's waiting
 * message and the dialog the stand-in sends to the window session, and the reality check after the
 * user's interval (3 s in the copy); going on brings the next one after another interval, leaving
 * logs the user out. Italy: a native game's login asks for the game mode.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the native game first: the engine keeps its state for the JVM
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class RegulationsTest {

    private static final String DEMO = "\"realityCheckSeconds\": 1800, \"gameBonus\": 1000, \"messages\": []";
    private static final String MESSAGES = "\"realityCheckSeconds\": 3, \"gameBonus\": 1000, \"messages\": ["
            + "{\"type\": \"login\", \"message\": \"Welcome back to Demo Casino\"},"
            + "{\"type\": \"acceptDialog\", \"message\": \"Take 10 free spins?\"}]";

    private static final String REGULATION = "cdn/configs/layouts/main/Licensee_Regulation_Example.json";

    /** Each test's run, with the stand-in's configs of the regulation type that the test's name starts with. */
    @Rule
    public final TestRule regulation = new TestRule() {
        @Override
        public Statement apply(Statement base, Description description) {
            final String type = description.getMethodName().substring(0, 2);
            run = LobbyRun.withChangedFiles(REGULATION, "\"type\": \"default\"", "\"type\": \"" + type + "\"",
                    REGULATION, "\"reality_check_in_lobby_enabled\": false", "\"reality_check_in_lobby_enabled\": " + type.equals("uk"),
                    "users.json", DEMO, MESSAGES);
            return run.apply(base, description);
        }
    };
    private LobbyRun run;


    @Test
    public void ukRealityCheckAndMessagesInTheLobby() throws Exception {
        logIn();
        assertTrue(run.backend.windowSessions("demo").containsValue("Lobby"));

        // the waiting message and the dialog for the window session, each answered
        run.tap(button(dialogWith("Welcome back to Demo Casino")));
        run.tap(button(dialogWith("Take 10 free spins?")));
        run.waitUntil("the dialog is answered", requested("UMSGW_SubmitDialogRequest", 1));

        // the reality check, after the user's interval: going on brings the next after another
        final View check = dialogWith("You have been logged in for");
        run.tapText(check, "Reality check continue");
        run.waitUntil("the answer reaches the stand-in", requested("UKRealityCheckResponsibleGamingRequest", 1));
        final long answered = System.currentTimeMillis();
        final View next = dialogWith("You have been logged in for");
        assertTrue(System.currentTimeMillis() - answered >= 2500);
        run.tapText(next, "Reality check stop");
        run.waitUntil("the user is logged out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !middle().getUserService().getUserState().isLoggedIn;
            }
        });
        assertEquals(2, count("UKRealityCheckResponsibleGamingRequest"));
        assertTrue(run.backend.windowSessions("demo").isEmpty());
    }

    /**
     * Italy: the login of a native game goes through the Italian regulator (the stand-in's
     * regulator login and demo's balances by context, with a game bonus), so the game asks for its
     * mode; the game's window session is open while it runs.
     */
    @Test
    public void itNativeGameLoginAsksForTheGameMode() throws Exception {
        run.onWifi();
        final MainActivity lobby = logIn();
        openDetails(lobby, "Dragon Jackpot");
        run.tap(run.waitForView(lobby, R.id.download_btn));
        run.tap(run.waitForView(lobby, R.id.play_real_btn));
        run.open(MultipleGamesActivity.class);
        final View mode = dialogWith("Choose mode dialog title");
        assertTrue(LobbyRun.shown(mode, R.id.realMoneyMode) != null && LobbyRun.shown(mode, R.id.bonusMode) != null);
        assertTrue(run.backend.requests().contains("GetBonusesByContextRequest"));
        assertTrue(run.backend.windowSessions("demo").containsValue("dragon_jackpot"));
    }

    /** Scrolls the lobby to the game's tile and taps it, which opens its details. */
    private void openDetails(final MainActivity lobby, final String title) throws Exception {
        run.waitUntil("\"" + title + "\" shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (LobbyRun.visibleTexts(lobby).contains(title)) {
                    return true;
                }
                final RecyclerView list = scrollable(lobby.getWindow().getDecorView());
                if (list != null && list.canScrollVertically(1)) {
                    list.scrollBy(0, list.getHeight() / 2);
                } else if (list != null) {
                    list.scrollToPosition(0);
                }
                return false;
            }
        });
        final GameItemView tile = LobbyRun.findByText(lobby.getWindow().getDecorView(), title, GameItemView.class);
        run.touch(tile.findViewById(R.id.ripple_effect_button));
    }

    private static RecyclerView scrollable(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && (view.canScrollVertically(1) || view.canScrollVertically(-1))) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final RecyclerView found = scrollable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the launcher to the lobby, where demo logs in (and turns down the fingerprint login). */
    private MainActivity logIn() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.waitForText(lobby, "Lucky Sevens");
        run.tap(LobbyRun.shown(lobby, R.id.header_login_btn));
        ((EditText) LobbyRun.shown(lobby, R.id.username_field)).setText("demo");
        ((EditText) LobbyRun.shown(lobby, R.id.password_field)).setText("demo123");
        run.tap(LobbyRun.shown(lobby, R.id.login_btn));
        run.waitUntil("the user is logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return middle().getUserService().getUserState().isLoggedIn
                        && lobby.getSupportFragmentManager().findFragmentByTag("fingerprintDialog") != null;
            }
        });
        final DialogFragment fingerprintSetup = (DialogFragment) lobby.getSupportFragmentManager()
                .findFragmentByTag("fingerprintDialog");
        run.tap(fingerprintSetup.getDialog().findViewById(R.id.negative_button));
        return lobby;
    }

    private static MiddleLayer middle() {
        return ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
    }

    /** Waits until a shown dialog has a text that starts with the given one, and returns its view. */
    private View dialogWith(final String start) throws Exception {
        final View[] found = new View[1];
        run.waitUntil("a dialog shows \"" + start + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (!dialog.isShowing()) {
                        continue;
                    }
                    for (String text : LobbyRun.texts(dialog.getWindow().getDecorView())) {
                        if (text.startsWith(start)) {
                            found[0] = dialog.getWindow().getDecorView();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The positive button of the dialog. */
    private static View button(View dialog) {
        return LobbyRun.shown(dialog, R.id.positive_button);
    }

    private Callable<Boolean> requested(final String request, final int times) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(request) >= times;
            }
        };
    }

    private int count(String request) {
        int count = 0;
        for (String name : run.backend.requests()) {
            if (name.equals(request)) {
                count++;
            }
        }
        return count;
    }
}
