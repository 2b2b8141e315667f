package com.bralevo.unified.start;

import android.widget.TextView;

import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.uicore.project.Stage;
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
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Rounds of the native games on the stand-in's game server, from the launcher, logged in as demo:
 * Dragon Jackpot downloads, opens and logs in on the game server at the limits it answers; a spin
 * goes to the game server, the reels stop where it said, and the balance in the game and in the lobby's
 * header moves by the stake and the win it counted by the paytable.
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
        final long stake = SlotGame.engine().getBet().getTotalBet();

        // the spin: the round buttons show "spin" until a round starts
        run.touchInGame(game, "round_buttons", RoundButtons.SPIN);
        run.waitUntil("the reels stop where the game server said", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return run.backend.lastStops() != null
                        && run.backend.lastStops().equals(SlotGame.engine().getDisplay().getReelStops());
            }
        });
        final long win = run.backend.lastWin();
        run.waitUntil("the game's balance moves by the stake and the win", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SlotGame.user().getBalance().getAmount() == before - stake + win;
            }
        });

        // back in the lobby, its header shows the balance after the round
        run.pressBack(game);
        run.tapText(run.dialogWith("Do you want to leave the game?"), "Yes");
        final long after = before - stake + win;
        assertEquals(String.format(java.util.Locale.US, "$%,d.%02d", after / 100, after % 100),
                ((TextView) run.waitForView(lobby, R.id.header_balance)).getText().toString());
    }
}
