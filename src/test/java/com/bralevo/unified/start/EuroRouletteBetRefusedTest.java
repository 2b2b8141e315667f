package com.bralevo.unified.start;

import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * European Roulette at its first table limits ($1 to $500), from the launcher, logged in as demo:
 * a spin with no bet on the table, and a $100 chip put on a number a sixth time (every bet type
 * counts against the table's limit, which is each place's limit too), are refused with the game's
 * own message (the table keeps the five chips' $500.00), and nothing reaches the game server. (Its own class: the engine starts one native
 * game per JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class EuroRouletteBetRefusedTest {

    @Rule
    public final LobbyRun run = new LobbyRun();

    @Test
    public void aSpinWithoutBetAndABetBeyondTheLimitAreRefused() throws Exception {
        run.onWifi();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.logIn(lobby, "demo", "demo123");
        final MultipleGamesActivity game = EuroRouletteRoundTest.openRoulette(run, lobby);
        run.chooseTableLimits(game, 0);

        run.touchInGame(game, EuroRouletteRoundTest.button(run, "spin"));
        run.tap(run.dialogWith("Place a bet").findViewById(com.bralevo.unified.R.id.positive_button));

        run.touchInGame(game, "chip_10000");
        for (int chip = 0; chip < 6; chip++) {
            run.touchInGame(game, "table_widget", "17");
        }
        run.tap(run.dialogWith("The bet is over the limit of $500.00").findViewById(com.bralevo.unified.R.id.positive_button));
        assertEquals("$500.00", ((Labeled) ((ParentWidget) Stage.getCurrentScene().lookup("bottom_panel")).lookupAll("@bet").get(0)).getText());
        assertFalse(run.backend.requests().contains("RouletteAddCoinRequest"));
        assertFalse(run.backend.requests().contains("RouletteDealRequest"));
    }
}
