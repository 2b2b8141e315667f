package com.bralevo.unified.start;

import android.view.View;

import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Italy's regulation (type it in a copy of the stand-in's configs), logged in as demo: Dragon
 * Jackpot's login goes through the Italian regulator (the stand-in's regulator login and demo's
 * balances by context, with a game bonus), so the game asks for its mode. In a JVM of its own, as
 * the engine keeps its state for the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class RegulationsItalyTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFiles(
            RegulationsTest.REGULATION, "\"type\": \"default\"", "\"type\": \"it\"");

    @Test
    public void itNativeGameLoginAsksForTheGameMode() throws Exception {
        run.onWifi();
        final MainActivity lobby = RegulationsTest.logIn(run);
        run.openDetails(lobby, "Dragon Jackpot");
        run.tap(run.waitForView(lobby, R.id.download_btn));
        run.tap(run.waitForView(lobby, R.id.play_real_btn));
        run.open(MultipleGamesActivity.class);
        final View mode = run.dialogWith("Choose mode dialog title");
        assertNotNull(LobbyRun.shown(mode, R.id.realMoneyMode));
        assertNotNull(LobbyRun.shown(mode, R.id.bonusMode));
        assertTrue(run.backend.requests().contains("GetBonusesByContextRequest"));
        assertTrue(run.backend.windowSessions("demo").containsValue("dragon_jackpot"));
    }
}
