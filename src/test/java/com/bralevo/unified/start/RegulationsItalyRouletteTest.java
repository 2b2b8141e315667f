package com.bralevo.unified.start;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Italy's regulation (type it in a copy of the stand-in's configs), logged in as demo: European
 * Roulette, once its table limits are chosen, logs in through the Italian regulator, so the game
 * asks for its mode; real money chosen, the game logs in again in that mode and asks for the money
 * brought to the table, which the table's balance then shows; a won round's win returns to that money.
 * A chip above that money shows the regulation's alert, and after No or Yes (which brings more
 * money: the bring dialog offers what is not already at the table, all of which the slider at its
 * end brings) the table's buttons take taps again: a chip that fits and SPIN play a round.
 * (Its own class: the engine keeps its state for the JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class RegulationsItalyRouletteTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFiles(
            RegulationsTest.REGULATION, "\"type\": \"default\"", "\"type\": \"it\"");

    @Test
    public void itRouletteLoginAsksForTheGameModeAndBringsMoney() throws Exception {
        run.onWifi();
        final MainActivity lobby = RegulationsTest.logIn(run);
        final MultipleGamesActivity game = EuroRouletteRoundTest.openRoulette(run, lobby);
        run.chooseTableLimits(game, 0);
        final View mode = run.dialogWith("Choose mode dialog title");
        assertNotNull(LobbyRun.shown(mode, R.id.realMoneyMode));

        // real money: the game logs in again in that mode and asks for the money brought to the table
        run.tap(LobbyRun.shown(mode, R.id.realMoneyMode));
        run.tap(LobbyRun.shown(run.dialogWith("Bring money real dialog title"), R.id.confirm_button));
        run.tapText(run.dialogWith("Transmission syccess"), "OK");
        assertEquals(50000, run.backend.tableBalance("demo"));
        final Labeled balance = (Labeled) ((ParentWidget) Stage.getCurrentScene().lookup("bottom_panel")).lookupAll("@balance").get(0);
        run.waitUntil("the table shows the money brought", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "$500.00".equals(balance.getText());
            }
        });

        // rounds until one wins, and one more: the win returns to the money at the table, out of
        // which the next stake is taken, and the table shows that money
        long wins = 0;
        int rounds = 0;
        while (wins == 0) {
            rounds++;
            playRound(run, game, "17", "45");
            wins += run.backend.lastWin();
        }
        rounds++;
        playRound(run, game, "17", "45");
        wins += run.backend.lastWin();
        final long after = 50000 - rounds * 200L + wins;
        assertEquals(after, run.backend.tableBalance("demo"));
        run.waitUntil("the table shows its money after the win", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RouletteGame.formatAmount(after).equals(balance.getText());
            }
        });

        // a chip above the money at the table: the regulation's alert, whose No and Yes each answer
        // the game, so the table's buttons take taps again; Yes brings more money, and a chip that
        // fits and SPIN play a round
        run.touchInGame(game, "chip_10000");
        for (final int button : new int[] {R.id.negative_button, R.id.positive_button}) {
            for (long chip = 0; chip <= after / 10000; chip++) { // the last one goes above the money
                run.touchInGame(game, "table_widget", "17");
            }
            run.tap(LobbyRun.shown(run.dialogWith("Insufficient balance"), button));
            run.touchInGame(game, EuroRouletteRoundTest.button(run, "clear"));
        }
        // the bring dialog offers what is not already at the table, the $500.00 left of the account,
        // and the slider at its end brings all of it, which the table then shows
        final View bring = run.dialogWith("Bring money real dialog title");
        assertEquals("$500.00", ((TextView) LobbyRun.shown(bring, R.id.yourBalance)).getText().toString());
        final SeekBar slider = (SeekBar) LobbyRun.shown(bring, R.id.seekBar);
        run.touchAt(slider, slider.getWidth(), slider.getHeight() / 2f);
        assertEquals("$500.00", ((TextView) LobbyRun.shown(bring, R.id.bringToGame)).getText().toString());
        run.tap(LobbyRun.shown(bring, R.id.confirm_button));
        run.tapText(run.dialogWith("Transmission syccess"), "OK");
        assertEquals(after + 50000, run.backend.tableBalance("demo"));
        run.waitUntil("the table shows the money brought to it", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RouletteGame.formatAmount(after + 50000).equals(balance.getText());
            }
        });
        playRound(run, game, "17", "45");
        assertEquals(after + 50000 - 200 + run.backend.lastWin(), run.backend.tableBalance("demo"));
    }

    /** A round by taps: a $1 chip on each bet place, spin, and the round ends. */
    static void playRound(LobbyRun run, Activity game, String... places) throws Exception {
        run.touchInGame(game, "chip_100");
        for (String place : places) {
            run.touchInGame(game, "table_widget", place);
        }
        run.touchInGame(game, EuroRouletteRoundTest.button(run, "spin"));
        for (final boolean ended : new boolean[] {false, true}) {
            run.waitUntil("the round " + (ended ? "ends" : "starts"), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ended == ((RouletteMultiStatePanel) Stage.getCurrentScene().lookup("buttons_panel")).getState().startsWith("after_round");
                }
            });
        }
    }
}
