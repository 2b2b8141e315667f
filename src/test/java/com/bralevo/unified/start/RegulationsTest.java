package com.bralevo.unified.start;

import android.app.Activity;
import android.view.View;

import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * The UK's regulation, from the launcher with the stand-in's configs changed to type uk (a copy),
 * logged in as demo: the lobby opens a window session, shows the user's waiting message and the
 * dialog the stand-in sends to the window session, and the reality check after the user's
 * interval (3 s in the copy); going on brings the next one after another interval. Left open, it
 * shows in Dragon Jackpot once the game logs in (the game's window session opens); going on there
 * brings the next, and leaving closes the game and its window session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class RegulationsTest {

    static final String REGULATION = "cdn/configs/layouts/main/Licensee_Regulation_Example.json";
    static final String DEMO = "\"realityCheckSeconds\": 1800, \"gameBonus\": 1000, \"messages\": []";
    private static final String MESSAGES = "\"realityCheckSeconds\": 3, \"gameBonus\": 1000, \"messages\": ["
            + "{\"type\": \"login\", \"message\": \"Welcome back to Demo Casino\"},"
            + "{\"type\": \"acceptDialog\", \"message\": \"Take 10 free spins?\"}]";
    private static final String REALITY_CHECK = "You have been logged in for";

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFiles(REGULATION, "\"type\": \"default\"", "\"type\": \"uk\"",
            REGULATION, "\"reality_check_in_lobby_enabled\": false", "\"reality_check_in_lobby_enabled\": true",
            "users.json", DEMO, MESSAGES);

    @Test
    public void ukRealityCheckInTheLobbyAndInANativeGame() throws Exception {
        run.onWifi();
        final MainActivity lobby = logIn(run);
        assertTrue(run.backend.windowSessions("demo").containsValue("Lobby"));

        // the waiting message and the dialog for the window session, each answered
        run.tap(run.dialogWith("Welcome back to Demo Casino").findViewById(R.id.positive_button));
        run.tap(run.dialogWith("Take 10 free spins?").findViewById(R.id.positive_button));
        run.waitUntil("the dialog is answered", requested("UMSGW_SubmitDialogRequest", 1));

        // the reality check, after the user's interval: going on brings the next after another
        run.tapText(run.dialogWith(REALITY_CHECK), "Reality check continue");
        run.waitUntil("the answer reaches the stand-in", requested("UKRealityCheckResponsibleGamingRequest", 1));
        final long answered = System.currentTimeMillis();
        run.dialogWith(REALITY_CHECK);
        assertTrue(System.currentTimeMillis() - answered >= 2500);

        // left open, it shows in the native game, whose answers act there
        final Activity game = run.playForReal(lobby, "Dragon Jackpot");
        run.tapText(gameDialogWith(game), "Reality check continue");
        run.waitUntil("the answer reaches the stand-in", requested("UKRealityCheckResponsibleGamingRequest", 2));
        assertTrue(run.backend.windowSessions("demo").containsValue("dragon_jackpot"));
        run.tapText(gameDialogWith(game), "Reality check stop");
        run.waitUntil("the game closes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.isFinishing();
            }
        });
        run.waitUntil("the game's window session ends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !run.backend.windowSessions("demo").containsValue("dragon_jackpot");
            }
        });
    }

    /** The reality check's dialog over the game. */
    private View gameDialogWith(final Activity game) throws Exception {
        run.waitUntil("the reality check shows in the game", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return run.dialogWith(REALITY_CHECK) != null && gameShows(game);
            }
        });
        return run.dialogWith(REALITY_CHECK);
    }

    private static boolean gameShows(Activity game) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getOwnerActivity() == game
                    && LobbyRun.texts(dialog.getWindow().getDecorView()).toString().contains(REALITY_CHECK)) {
                return true;
            }
        }
        return false;
    }

    /** From the launcher to the lobby, where demo logs in (and turns down the fingerprint login). */
    static MainActivity logIn(LobbyRun run) throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.waitForText(lobby, "Lucky Sevens");
        run.logIn(lobby, "demo", "demo123");
        return lobby;
    }

    private Callable<Boolean> requested(final String request, final int times) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int count = 0;
                for (String name : run.backend.requests()) {
                    if (name.equals(request)) {
                        count++;
                    }
                }
                return count >= times;
            }
        };
    }
}
