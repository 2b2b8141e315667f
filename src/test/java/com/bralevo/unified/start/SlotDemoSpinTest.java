package com.bralevo.unified.start;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;

/**
 * Dragon Jackpot played for fun (demo mode, which the details offer logged out): a spin is played offline, and no spin reaches the game
 * server. (Its own class: the engine starts one native game per JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class SlotDemoSpinTest {

    @Rule
    public final LobbyRun run = new LobbyRun();

    @Test
    public void aDemoSpinStaysOffline() throws Exception {
        run.onWifi();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.openDetails(lobby, "Dragon Jackpot");
        run.tap(run.waitForView(lobby, R.id.download_btn));
        run.tap(run.waitForView(lobby, R.id.play_demo_btn));
        final MultipleGamesActivity game = run.open(MultipleGamesActivity.class);
        run.waitUntil("the slot opens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Stage.getCurrentScene() instanceof SlotMainScene && SlotGame.user() != null;
            }
        });
        final List<Integer> before = new ArrayList<>(SlotGame.engine().getDisplay().getReelStops());

        run.touchInGame(game, "round_buttons", RoundButtons.SPIN);
        // a win of the stake leaves the balance as it was: the reels stopping elsewhere tell the spin
        run.waitUntil("the spin is played for fun", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SlotGame.engine().getDisplay().getReelStops().equals(before)
                        && LobbyRun.slotTakesSpin();
            }
        });
        assertFalse(run.backend.requests().contains("SpinRequest"));
    }
}
