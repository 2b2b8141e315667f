package com.bralevo.unified.start;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Spain's regulation (type es in a copy of the stand-in's configs), logged in as demo: before
 * Dragon Jackpot is played the game asks for the session's limits; an empty loss limit is refused,
 * a session time and a loss limit are set with the stand-in; the game's spins count against the loss
 * limit, and the spin beyond it is refused by the game's limits (no spin reaches the stand-in). Then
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
        ((EditText) limits.findViewById(R.id.edit_loss)).setText("0.3");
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

        // spins until one goes beyond the loss limit left: that one is refused with its message
        run.waitForScene(SlotMainScene.class);
        final String refused = game.getString(R.string.com_pt_bet_is_too_high);
        int spins = 0;
        final String close = game.getString(R.string.com_pt_loss_limit_proximity_dialog);
        while (dialogShowing(refused) == null) {
            assertTrue("a spin is refused within the loss limit", spins++ < 12);
            if (dialogShowing(close) != null) {
                // the loss left nears its end: the player is told so, and goes on
                run.tapText(dialogShowing(close), game.getString(R.string.com_pt_ok_title));
            }
            final int sent = Collections.frequency(run.backend.requests(), "SpinRequest");
            run.touchInGame(game, "round_buttons", RoundButtons.SPIN);
            run.waitUntil("the spin is played or refused", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    final RoundButtons buttons = Stage.getCurrentScene() instanceof SlotMainScene
                            ? (RoundButtons) Stage.getCurrentScene().lookup("round_buttons") : null;
                    return dialogShowing(refused) != null || Collections.frequency(run.backend.requests(), "SpinRequest") > sent
                            && buttons != null && RoundButtons.SPIN.equals(buttons.getState())
                            && buttons.lookup(RoundButtons.SPIN).isEnabled();
                }
            });
        }
        assertTrue("a spin within the loss limit is played", spins > 1);
        assertEquals(spins - 1, Collections.frequency(run.backend.requests(), "SpinRequest"));

        // leaving, the session's summary; the roulette's limits come once its table limits are chosen
        run.tapText(dialogShowing(refused), game.getString(R.string.com_pt_ok_title));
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
        ((EditText) rouletteLimits.findViewById(R.id.edit_loss)).setText("4");
        run.tap(rouletteLimits.findViewById(R.id.btn_ok));
        run.waitUntil("the roulette's limits reach the stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(run.backend.requests(), "SetSessionLimitsRequest") == 2;
            }
        });

        // $1 on zero, red and black: every round wins $2 or more back of its $3, so with the $4 loss
        // limit the second round is played only as the first's win counts, in the app and on the stand-in
        final long before = RouletteGame.user().getBalance().getAmount();
        long wins = 0;
        for (int round = 0; round < 2; round++) {
            RegulationsItalyRouletteTest.playRound(run, roulette, "0", "45", "46");
            wins += run.backend.lastWin();
        }
        assertNull(dialogShowing(refused));
        assertEquals(before - 600 + wins, RouletteGame.user().getBalance().getAmount());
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
