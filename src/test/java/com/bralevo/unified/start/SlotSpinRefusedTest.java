package com.bralevo.unified.start;

import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.uicore.project.Stage;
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

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;

/**
 * A spin the balance can't cover, on Dragon Jackpot with the demo user's balance at zero, is
 * refused by the game with the lobby's insufficient balance alert, and never reaches the game server.
 * (Its own class: the engine starts one native game per JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class SlotSpinRefusedTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFile("users.json", "\"balance\": 100000", "\"balance\": 0");

    @Test
    public void aSpinAboveTheBalanceIsRefused() throws Exception {
        run.onWifi();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.logIn(lobby, "demo", "demo123");
        final MultipleGamesActivity game = run.playForReal(lobby, "Dragon Jackpot");
        run.waitUntil("the slot logs in on the game server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Stage.getCurrentScene() instanceof SlotMainScene
                        && run.backend.requests().containsAll(Arrays.asList("GameLimitsRequest", "SlotGameLoginRequest"));
            }
        });

        run.touchInGame(game, "round_buttons", RoundButtons.SPIN);
        run.dialogWith("Game insufficient message");
        assertFalse(run.backend.requests().contains("SpinRequest"));
    }
}
