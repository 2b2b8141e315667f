package com.bralevo.unified.start;

import android.widget.TextView;

import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Rounds of the native games on the stand-in's game server, from the launcher, logged in as demo:
 * Dragon Jackpot's details show its lines; it downloads, opens and logs in on the game server at
 * the limits it answers; its coin size and lines change by tap, and spins at that stake go to the
 * game server, the reels stop where it said, a winning spin's win panel shows the win it counted
 * by the paytable, the bottom panel shows the total bet after each tap, and the balance in the
 * game's bottom panel and in the lobby's header moves by the stakes and the win.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class GameRoundsTest {

    @Rule
    public final LobbyRun run = new LobbyRun();

    private MainActivity lobby;

    @Test
    public void slotSpinSettlesOnTheGameServer() throws Exception {
        run.onWifi();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        lobby = run.open(MainActivity.class);
        run.logIn(lobby, "demo", "demo123");

        run.openDetails(lobby, "Dragon Jackpot");
        assertEquals("5", ((TextView) run.waitForView(lobby, R.id.lines_value)).getText().toString());
        run.tap(run.waitForView(lobby, R.id.download_btn));
        run.tap(run.waitForView(lobby, R.id.play_real_btn));
        final MultipleGamesActivity game = run.open(MultipleGamesActivity.class);
        run.waitUntil("the slot logs in on the game server at its limits", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Stage.getCurrentScene() instanceof SlotMainScene
                        && run.backend.requests().containsAll(Arrays.asList("GameLimitsRequest", "SlotGameLoginRequest"));
            }
        });
        final long before = SlotGame.user().getBalance().getAmount();
        // a bigger coin on one line fewer: the spins' stake, which the stand-in takes, follows
        final Bet bet = SlotGame.engine().getBet();
        final long firstStake = bet.getTotalBet();
        // the bottom panel shows the balance and the total bet, which follows each tap
        final ParentWidget bottom = (ParentWidget) Stage.getCurrentScene().lookup("bottom_panel");
        final Labeled shownBalance = bottom.lookup("balance"), shownBet = bottom.lookup("bet");
        assertEquals(Arrays.asList(SlotGame.formatAmount(before), SlotGame.formatAmount(firstStake)),
                Arrays.asList(shownBalance.getText(), shownBet.getText()));
        run.touchInGame(game, "bet_controls", "coin_size_plus");
        waitForBet("the bet shows the bigger coin", shownBet, firstStake * 2);
        run.touchInGame(game, "bet_controls", "lines_minus");
        waitForBet("the bet shows one line fewer", shownBet, firstStake / 5 * 2 * 4);
        assertEquals(Arrays.asList(2, 4), Arrays.asList(bet.getCoinSize(), bet.getLines()));
        final long stake = bet.getTotalBet();
        assertEquals(firstStake / 5 * 2 * 4, stake);

        // spins until one wins: the round buttons show "spin" until a round starts
        long win = 0;
        int spins = 0;
        while (win == 0) {
            final int sent = spins++;
            run.touchInGame(game, "round_buttons", RoundButtons.SPIN);
            run.waitUntil("the reels stop where the game server said", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Collections.frequency(run.backend.requests(), "SpinRequest") > sent
                            && SlotGame.engine().getDisplay().getReelStops().equals(run.backend.lastStops())
                            && LobbyRun.slotTakesSpin();
                }
            });
            win = run.backend.lastWin();
        }
        final long after = before - spins * stake + win;
        final Labeled shownWin = ((ParentWidget) Stage.getCurrentScene().lookup("win_panel")).lookup("win");
        run.waitUntil("the game shows the win and the balance after it", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SlotGame.formatAmount(run.backend.lastWin()).equals(shownWin.getText())
                        && SlotGame.user().getBalance().getAmount() == after && SlotGame.formatAmount(after).equals(shownBalance.getText());
            }
        });

        // back in the lobby, its header shows the balance after the round
        run.leaveGame(game);
        assertEquals(String.format(java.util.Locale.US, "$%,d.%02d", after / 100, after % 100),
                ((TextView) run.waitForView(lobby, R.id.header_balance)).getText().toString());
    }

    /** Waits until the bottom panel's bet shows the total bet (the game takes a tap on its next update). */
    private void waitForBet(String what, final Labeled shownBet, final long totalBet) throws Exception {
        run.waitUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SlotGame.formatAmount(totalBet).equals(shownBet.getText());
            }
        });
    }
}
