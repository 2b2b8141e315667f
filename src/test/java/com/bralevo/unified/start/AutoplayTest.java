package com.bralevo.unified.start;

import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplaySlider;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Dragon Jackpot's autoplay, played for real as demo: the ten spins that its slider offers first
 * are ten spins on the game server, and then it stops; the round buttons' autoplay stop ends one
 * early; another number of spins picked by a touch on the slider is played as many times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class AutoplayTest {

    @Rule
    public final LobbyRun run = new LobbyRun();

    /** The spins sent before the autoplay played now. */
    private int spinsBefore;

    @Test
    public void autoplayPlaysItsSpinsAndStops() throws Exception {
        final MultipleGamesActivity game = run.playDragonJackpotAsDemo();

        run.touchInGame(game, "autoplay_panel", "start");
        assertEquals(10, autoplayEnds());

        run.touchInGame(game, "autoplay_panel", "start");
        run.waitUntil("the second spin of the autoplay is answered and the game takes input again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spins() >= 12 && !Events.getEventManager().isDisabled();
            }
        });
        run.touchInGame(game, "round_buttons", RoundButtons.AUTOPLAY);
        final int stopped = autoplayEnds();
        assertTrue("stopped after " + stopped + " of 10 spins", stopped >= 2 && stopped < 10);

        // the slider's first quarter picks its first number of spins
        final AutoplaySlider slider = ((ParentWidget) Stage.getCurrentScene().lookup("autoplay_panel")).lookup("slider");
        final IPoint2D first = slider.localToScene(slider.width() / 8, slider.height() / 2);
        run.touchAt(LobbyRun.shown(game, playn.android.GameViewGL.class), first.x(), first.y());
        assertEquals("5", ((Labeled) slider.lookup("value")).getText());
        run.touchInGame(game, "autoplay_panel", "start");
        assertEquals(5, autoplayEnds());
    }

    private int spins() {
        return Collections.frequency(run.backend.requests(), "SpinRequest");
    }

    /**
     * Waits until the autoplay is over (the spin button back, the autoplay panel shown), checks that
     * no spin follows for a while, and returns the number of spins it played.
     */
    private int autoplayEnds() throws Exception {
        final int before = spinsBefore;
        run.waitUntil("the autoplay ends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spins() > before && !SlotGame.state().isAutoPlay() && LobbyRun.slotTakesSpin()
                        && Stage.getCurrentScene().lookup("autoplay_panel").isVisible();
            }
        });
        final int ended = spins();
        final long end = System.currentTimeMillis() + 3000;
        run.waitUntil("a while passes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        assertEquals("spins after the autoplay's end", ended, spins());
        spinsBefore = ended;
        return ended - before;
    }
}
