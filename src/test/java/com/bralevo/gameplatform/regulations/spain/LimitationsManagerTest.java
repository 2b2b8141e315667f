/*
 * Sets the loss limit with a SetSpainRegulationsLimitsEvent, then feeds balance changes and busy
 * events to LimitationsManager and records which regulation actions it sends. The manager gets its
 * game context, a slot game config written to disk and a plain EventBus from a recording provider,
 * and it sends actions through RecordingRegulation. While the context is busy, balance changes
 * only add up; the limit is checked once a GameBusyEvent(false) arrives.
 */
package com.bralevo.gameplatform.regulations.spain;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.Fakes;
import com.bralevo.gameplatform.GameConfig;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.event.regulation.GameBalanceChangeEvent;
import com.bralevo.gameplatform.event.regulation.GameBusyEvent;
import com.bralevo.gameplatform.event.regulation.SetSpainRegulationsLimitsEvent;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.RegulationAction;
import com.bralevo.gameplatform.regulations.RegulationCallback;
import com.bralevo.gameplatform.regulations.model.RegulationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Spanish regulation: the session ends when the player's losses use up the loss limit, judged on
 * the net result of each spin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LimitationsManagerTest {

    private final Fakes.Recorder provider = new Fakes.Recorder();
    /**
     * Holds the actions passed to sendAction, in the order the manager sent them.
     */
    private final List<RegulationAction> actions = new ArrayList<>();
    private GameContext gameContext;
    private LimitationsManager manager;

    @Before
    public void setUp() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fakes.initPlatform(activity);
        gameContext = new GameContext(activity, null);
        provider.answer("getGameContext", gameContext)
                .answer("getGameConfig", slotGameConfig(activity))
                .answer("getEventBus", new EventBus());
        manager = new LimitationsManager(Fakes.fake(ComponentProvider.class, provider), new RecordingRegulation(activity));
        // 1_000 is the loss limit that the tests reach with a −1_000 balance change.
        manager.onEvent(new SetSpainRegulationsLimitsEvent(1_000L, 600, 0, 0L, 0L));
    }

    @After
    public void tearDown() {
        // Stops the manager's updates after each test so that nothing it scheduled keeps running
        // into the next test.
        manager.stopUpdate();
    }

    @Test
    public void spinThatUsesUpTheLossLimitEndsTheSessionOnceTheGameIsIdle() {
        gameContext.setBusy(true);
        manager.onEvent(new GameBalanceChangeEvent(-1_000L));
        assertTrue(actions.isEmpty());
        // 1_000 is already lost, so even a spin of −100 would go past the limit.
        assertFalse(manager.canSpin(-100L));

        manager.onEvent(new GameBusyEvent(false));

        // The loss-out message is sent before the player is excluded.
        assertEquals(Arrays.asList(RegulationAction.SHOW_LOSS_OUT, RegulationAction.EXCLUDE_PLAYER), actions);
    }

    @Test
    public void winOfTheSameSpinIsCreditedBeforeTheLossLimitIsChecked() {
        gameContext.setBusy(true);
        manager.onEvent(new GameBalanceChangeEvent(-1_000L));
        // The net result of the spin is −1_000 + 400 = −600, which is under the 1_000 limit, so
        // there is no loss-out.
        manager.onEvent(new GameBalanceChangeEvent(400L));

        manager.onEvent(new GameBusyEvent(false));

        assertFalse(actions.contains(RegulationAction.SHOW_LOSS_OUT));
        // 1_000 − 600 leaves 400, so a −400 spin that reaches the limit exactly is still allowed.
        assertTrue(manager.canSpin(-400L));
        assertEquals(400L, manager.getWins());
    }

    @Test
    public void resetWhileTheTimerRunsDoesNotTimeOutOrExcludeThePlayer() throws InterruptedException {
        // The second value is lowered from 600 to 2 before onReset; after the sleep, no action at
        // all may have been sent.
        manager.onEvent(new SetSpainRegulationsLimitsEvent(1_000L, 2, 0, 0L, 0L));

        manager.onReset();
        Thread.sleep(3_000L);

        assertEquals(Collections.emptyList(), actions);
    }

    /**
     * Writes a minimal slot game into the cache dir: config.json with tableGame false, plus an
     * empty jmm config under generic/jmm/config. It then points initGameSettings at that
     * directory.
     */
    private static GameConfig slotGameConfig(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "spain_game");
        dir.mkdirs();
        write(new File(dir, "config.json"), "{\"tableGame\":false}");
        File jmmDir = new File(dir, "generic/jmm/config");
        jmmDir.mkdirs();
        write(new File(jmmDir, "config.jmm"), "{\"config\":{}}");
        GameConfig config = new GameConfig();
        config.initGameSettings(dir.getAbsolutePath());
        return config;
    }

    private static void write(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    /**
     * A regulation stub of type SPAIN that records every action and returns true for each one.
     */
    private class RecordingRegulation extends AbstractRegulation {

        RecordingRegulation(Context context) {
            super(context, null);
        }

        @Override
        public RegulationType getType() {
            return RegulationType.SPAIN;
        }

        @Override
        public boolean sendAction(RegulationAction action, RegulationCallback callback) {
            actions.add(action);
            return true;
        }
    }
}
