package com.bralevo.unified.start;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common4.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplaySlider;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.uicore.common.IPoint2D;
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
import org.robolectric.shadows.ShadowDialog;

import playn.android.GameViewGL;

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
 * win count on the limits panel, as the game is no longer busy; an autoplay of ten spins is asked
 * for first (a NO plays none, a YES plays them), and then Back leaves the game with the session's
 * summary of the bets and wins that the stand-in counted. Then European Roulette asks for its
 * session's limits once its table limits are chosen (it plays online from then on) and they are set
 * with the stand-in; a round's win counts for the loss limit in the app and on the stand-in, so a
 * round beyond the limit left but within its win is played. In a JVM of its own, as the engine keeps
 * its state for the JVM.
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
                    return Collections.frequency(run.backend.requests(), "SpinRequest") > sent
                            && LobbyRun.slotTakesSpin();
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

        // at one line, a cent a spin, ten spins of the autoplay stay within the loss limit left; the
        // game asks first, takes a NO, and plays them on a YES
        for (int lines = bet.getLines(); lines > 1; lines--) {
            final int before = lines;
            run.touchInGame(game, "bet_controls", "lines_minus");
            run.waitUntil("the lines go down", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return bet.getLines() < before;
                }
            });
        }
        final AutoplaySlider slider = ((ParentWidget) Stage.getCurrentScene().lookup("autoplay_panel")).lookup("slider");
        final IPoint2D ten = slider.localToScene(slider.width() * 3 / 8, slider.height() / 2);
        run.touchAt(LobbyRun.shown(game, GameViewGL.class), ten.x(), ten.y());
        assertEquals("10", ((Labeled) slider.lookup("value")).getText());
        final ConfirmPopup popup = (ConfirmPopup) Stage.getCurrentScene().lookup("confirm_popup");
        final int played = Collections.frequency(run.backend.requests(), "SpinRequest");
        for (final String answer : new String[]{"no", "yes"}) {
            run.touchInGame(game, "autoplay_panel", "start");
            run.waitUntil("the game asks", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return popup.isVisible();
                }
            });
            assertEquals("Start autoplay?", ((Labeled) popup.lookup("text")).getText());
            assertEquals("YES NO", ((Labeled) popup.lookup("yes")).getText() + " " + ((Labeled) popup.lookup("no")).getText());
            run.touchInGame(game, popup.lookup(answer));
            run.waitUntil("the autoplay is over", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !popup.isVisible() && !SlotGame.state().isAutoPlay() && LobbyRun.slotTakesSpin()
                            && Stage.getCurrentScene().lookup("autoplay_panel").isVisible()
                            && Collections.frequency(run.backend.requests(), "SpinRequest") == ("no".equals(answer) ? played : played + 10);
                }
            });
        }

        // leaving (its menu on again after the autoplay), the session's summary of the bets and wins
        // that the stand-in counted; the roulette's limits come once its table limits are chosen
        final View summary = run.backToDialog(game, "Session summary.");
        final String amounts = "Bets: $" + cents(run.backend.wagered("demo")) + ", wins: $" + cents(run.backend.won("demo")) + ".";
        assertTrue(LobbyRun.texts(summary) + " " + amounts, LobbyRun.texts(summary).toString().contains(amounts));
        run.tapText(summary, game.getString(R.string.com_pt_ok_title));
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
