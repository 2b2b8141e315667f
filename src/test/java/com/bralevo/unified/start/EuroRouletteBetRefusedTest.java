package com.bralevo.unified.start;

import com.bralevo.ngm.android.euro_roulette.EuroRouletteScene;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * European Roulette at its first table limits ($1 to $500), from the launcher, logged in as demo:
 * a spin with no bet on the table, and a $100 chip put on a number a sixth time (every bet type
 * counts against the table's limit, which is each place's limit too), are refused with the game's
 * own message (the table keeps the five chips' $500.00), and nothing reaches the game server. Then as guest
 * (25.00 EUR): a chip beyond the balance is refused with the lobby's alert, and once that is closed the table's
 * buttons take taps again: a smaller chip goes on and SPIN plays the round, settled by the game server. (Its own
 * class: the app keeps process-wide singletons.)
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

        // as guest (25.00 EUR): a 25 EUR chip on odd beyond the 20 EUR on even is refused with the lobby's alert; once
        // it is closed, a 5 EUR chip goes on and SPIN plays the round, which the game server settles
        run.leaveGame(game);
        run.pressBack(lobby); // the game's details close
        run.logOut(lobby);
        run.logIn(lobby, "guest", "guest123");
        run.openDetails(lobby, "European Roulette"); // downloaded: played for real from its details
        run.tap(run.waitForView(lobby, com.bralevo.unified.R.id.play_real_btn));
        final MultipleGamesActivity table = run.open(MultipleGamesActivity.class);
        run.waitForScene(EuroRouletteScene.class);
        run.chooseTableLimits(table, 0);
        run.touchInGame(table, "chip_1000");
        run.touchInGame(table, "table_widget", "44");
        run.touchInGame(table, "table_widget", "44");
        run.touchInGame(table, "chip_2500");
        run.touchInGame(table, "table_widget", "47");
        run.tap(run.dialogWith("Game insufficient message").findViewById(com.bralevo.unified.R.id.negative_button));
        final Labeled bet = (Labeled) ((ParentWidget) Stage.getCurrentScene().lookup("bottom_panel")).lookupAll("@bet").get(0);
        assertEquals("€20.00", bet.getText());
        run.touchInGame(table, "chip_500");
        run.touchInGame(table, "table_widget", "47");
        run.waitUntil("the 5 EUR chip goes on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "€25.00".equals(bet.getText());
            }
        });
        run.touchInGame(table, EuroRouletteRoundTest.button(run, "spin"));
        run.waitUntil("the round ends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return run.backend.requests().contains("RouletteDealRequest")
                        && ((RouletteMultiStatePanel) Stage.getCurrentScene().lookup("buttons_panel")).getState().startsWith("after_round");
            }
        });
        final long after = run.backend.lastWin(); // the 25 EUR staked were the whole balance
        run.waitUntil("the game's balance is the game server's", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RouletteGame.user().getBalance().getAmount() == after;
            }
        });
    }
}
