package com.bralevo.unified.start;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Spain's regulation (type es in a copy of the stand-in's configs), logged in as demo: before
 * Dragon Jackpot is played the game asks for the session's limits; an empty loss limit is refused,
 * a session time and a loss limit are set with the stand-in; a bet beyond the loss limit is refused by
 * the game's limits (no spin reaches the stand-in), and once a spin's round is over its bets and its
 * win count on the limits panel, as the game is no longer busy. Then
 * European Roulette asks for its session's limits once its table limits are chosen (it plays online
 * from then on) and they are set with the stand-in; a round's win counts for the loss limit in the
 * app and on the stand-in, so a round beyond the limit left but within its win is played. In a
 * JVM of its own, as the engine keeps its state for the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class RegulationsSpainTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFiles(
            RegulationsTest.REGULATION, "\"type\": \"default\"", "\"type\": \"es\"");

    @Test
    public void esLimitsAreSetBeforeANativeGame() throws Exception {
        run.onWifi();
        final MainActivity lobby = RegulationsTest.logIn(run);
        final MultipleGamesActivity game = run.playForReal(lobby, "Dragon Jackpot");
        final View limits = run.dialogWith("Session time");
        final Spinner sessionTime = (Spinner) limits.findViewById(R.id.session_timer);
        sessionTime.setSelection(1);
        assertEquals("30 minutes", sessionTime.getSelectedItem());
        run.tap(limits.findViewById(R.id.btn_ok));
        run.waitForText(limits, "Please enter a valid loss limit.");
        ((EditText) limits.findViewById(R.id.edit_loss)).setText("0.45");
        run.tap(limits.findViewById(R.id.btn_ok));
        run.waitUntil("the limits reach the stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return run.backend.requests().contains("SetSessionLimitsRequest");
            }
        });
        assertTrue(run.backend.windowSessions("demo").containsValue("dragon_jackpot"));
        // the panel counts the chosen 30 minutes down by the second
        final TextView timeLeft = (TextView) run.waitForView(game, R.id.game_top_panel_time_limit);
        run.waitUntil("the panel shows the session's time", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"00:00:00".equals(timeLeft.getText().toString());
            }
        });
        assertTrue(timeLeft.getText().toString(), timeLeft.getText().toString().matches("00:(30:00|29:[0-5][0-9])"));

        // a bet beyond the loss limit left is refused with its message and reaches no game server
        run.waitForScene(SlotMainScene.class);
        final Bet bet = SlotGame.engine().getBet();
        final long stake = bet.getTotalBet();
        tapCoinSize(game, "coin_size_plus", 3);
        assertTrue(bet.getTotalBet() + " is beyond the loss limit", bet.getTotalBet() > 45);
        final String refused = game.getString(R.string.com_pt_bet_is_too_high);
        run.touchInGame(game, "round_buttons", RoundButtons.SPIN);
        run.waitUntil("the spin is refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogShowing(refused) != null;
            }
        });
        assertFalse(run.backend.requests().contains("SpinRequest"));
        run.tapText(dialogShowing(refused), game.getString(R.string.com_pt_ok_title));

        // at the first stake, spins until one wins: the limits panel counts its bets and its win
        tapCoinSize(game, "coin_size_minus", 3);
        assertEquals(stake, bet.getTotalBet());
        int spins = 0;
        while (run.backend.lastWin() == 0) {
            final int sent = spins++;
            run.touchInGame(game, "round_buttons", RoundButtons.SPIN);
            run.waitUntil("the spin is played", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    final RoundButtons buttons = (RoundButtons) Stage.getCurrentScene().lookup("round_buttons");
                    return Collections.frequency(run.backend.requests(), "SpinRequest") > sent
                            && RoundButtons.SPIN.equals(buttons.getState()) && buttons.lookup(RoundButtons.SPIN).isEnabled();
                }
            });
        }
        final TextView bets = (TextView) game.findViewById(R.id.gamTopPanelBets), won = (TextView) game.findViewById(R.id.gamTopPanelWins);
        final String counted = cents(spins * stake) + " " + cents(run.backend.lastWin());
        run.waitUntil("the panel counts the bets and the win", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return counted.equals(bets.getText() + " " + won.getText());
            }
        });

        // leaving, the session's summary; the roulette's limits come once its table limits are chosen
        run.tapText(run.backToDialog(game, "Session summary."), game.getString(R.string.com_pt_ok_title));
        run.finished(game);
        run.pressBack(lobby); // the game's details close
        final MultipleGamesActivity roulette = EuroRouletteRoundTest.openRoulette(run, lobby);
        run.waitUntil("the table's limits show", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Stage.getOverlays().isEmpty();
            }
        });
        assertNull("no session limits before the table's", dialogShowing("Session time"));
        run.chooseTableLimits(roulette, 0);
        final View rouletteLimits = run.dialogWith("Session time");
        ((Spinner) rouletteLimits.findViewById(R.id.session_timer)).setSelection(0);
        ((EditText) rouletteLimits.findViewById(R.id.edit_loss)).setText("5.10"); // as a double, just below 510 cents
        run.tap(rouletteLimits.findViewById(R.id.btn_ok));
        run.waitUntil("the roulette's limits reach the stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(run.backend.requests(), "SetSessionLimitsRequest") == 2;
            }
        });

        // $1 on zero, red and black: every round wins $2 or more back of its $3, so with the $5.10 loss
        // limit the second round is played only as the first's win counts, in the app and on the stand-in
        final long before = RouletteGame.user().getBalance().getAmount();
        long wins = 0;
        for (int round = 0; round < 2; round++) {
            RegulationsItalyRouletteTest.playRound(run, roulette, "0", "45", "46");
            wins += run.backend.lastWin();
        }
        assertNull(dialogShowing(refused));
        assertEquals(510, run.backend.lossLimit("demo"));
        assertEquals(before - 600 + wins, RouletteGame.user().getBalance().getAmount());
    }

    /** Taps the slot's coin size control the times, each once the bet has taken the tap before. */
    private void tapCoinSize(Activity game, String control, int times) throws Exception {
        for (int tap = 0; tap < times; tap++) {
            final int coinSize = SlotGame.engine().getBet().getCoinSize();
            run.touchInGame(game, "bet_controls", control);
            run.waitUntil("the coin size changes", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return SlotGame.engine().getBet().getCoinSize() != coinSize;
                }
            });
        }
    }

    /** Cents as the limits panel shows them. */
    private static String cents(long cents) {
        return String.format("%.2f", cents / 100d);
    }

    /** The view of a shown dialog that shows the text, or null. */
    private static View dialogShowing(String text) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && LobbyRun.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }
}
