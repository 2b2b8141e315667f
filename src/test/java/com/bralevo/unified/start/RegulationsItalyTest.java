package com.bralevo.unified.start;

import android.view.View;

import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.games.dragonjackpot.core.stage.DragonJackpotMainScene;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Italy's regulation (type it in a copy of the stand-in's configs), logged in as demo: Dragon
 * Jackpot's login goes through the Italian regulator (the stand-in's regulator login and demo's
 * balances by context, with a game bonus), so the game asks for its mode. In a JVM of its own, as
 * the engine keeps its state for the JVM. Real money chosen, the game logs in again in that mode and
 * asks for the money brought to the table; once it is brought, the slot's scene shows, with that
 * money as the balance in its bottom panel before the first spin, and its spins, one a tap, are
 * staked from that money, to which a win returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class RegulationsItalyTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFiles(
            RegulationsTest.REGULATION, "\"type\": \"default\"", "\"type\": \"it\"");

    @Test
    public void itNativeGameLoginAsksForTheGameMode() throws Exception {
        run.onWifi();
        final MainActivity lobby = RegulationsTest.logIn(run);
        final MultipleGamesActivity game = run.playForReal(lobby, "Dragon Jackpot");
        final View mode = run.dialogWith("Choose mode dialog title");
        assertNotNull(LobbyRun.shown(mode, R.id.realMoneyMode));
        assertNotNull(LobbyRun.shown(mode, R.id.bonusMode));
        assertTrue(run.backend.requests().contains("GetBonusesByContextRequest"));
        assertTrue(run.backend.windowSessions("demo").containsValue("dragon_jackpot"));

        // real money: the game logs in again in that mode and asks for the money brought to the table
        run.tap(LobbyRun.shown(mode, R.id.realMoneyMode));
        run.tap(LobbyRun.shown(run.dialogWith("Bring money real dialog title"), R.id.confirm_button));
        run.tapText(run.dialogWith("Transmission syccess"), "OK");
        assertEquals(50000, run.backend.tableBalance("demo"));
        run.waitUntil("the slot's scene shows and the loading ends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Stage.getCurrentScene() instanceof DragonJackpotMainScene
                        && LobbyRun.shown(game, R.id.right_menu_home) != null;
            }
        });

        // before the first spin the bottom panel shows the table's money that the platform set
        run.waitUntil("the game's balance is the table's money", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SlotGame.user().getBalance().getAmount() == 50000;
            }
        });
        final Labeled shownBalance = ((ParentWidget) Stage.getCurrentScene().lookup("bottom_panel")).lookup("balance");
        assertEquals(SlotGame.formatAmount(50000), shownBalance.getText());

        // spins until one wins: each tap sends one spin, the reels stop where the stand-in said, and
        // the game's balance is the table's money, raised by the win
        final long stake = SlotGame.engine().getBet().getTotalBet();
        long win = 0;
        int spins = 0;
        while (win == 0) {
            final int sent = ++spins;
            run.touchInGame(game, "round_buttons", RoundButtons.SPIN);
            run.waitUntil("the reels stop where the game server said", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Collections.frequency(run.backend.requests(), "SpinRequest") >= sent
                            && SlotGame.engine().getDisplay().getReelStops().equals(run.backend.lastStops())
                            && LobbyRun.slotTakesSpin();
                }
            });
            assertEquals(sent, Collections.frequency(run.backend.requests(), "SpinRequest"));
            win = run.backend.lastWin();
        }
        final long after = 50000 - spins * stake + win;
        assertEquals(after, run.backend.tableBalance("demo"));
        run.waitUntil("the game's balance is the table's money after the win", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SlotGame.user().getBalance().getAmount() == after;
            }
        });
    }
}
