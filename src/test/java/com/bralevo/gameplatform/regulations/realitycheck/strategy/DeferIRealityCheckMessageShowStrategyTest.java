/*
 * Gives a reality-check message to DeferIRealityCheckMessageShowStrategy, then replays
 * SpinAnimationStopped messages through the handlers the strategy registered, changing the game UI
 * state in between. The request handler stub keeps those handlers in spinStoppedHandlers. The
 * lobby fake hands out a recording RealityCheckDialogs, and the messenger fake records the pause
 * request the strategy sends.
 */
package com.bralevo.gameplatform.regulations.realitycheck.strategy;

import android.app.Activity;
import android.app.Application;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.Fakes;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.context.GameMessengerProvider;
import com.bralevo.gameplatform.context.IPlatformRequestHandler;
import com.bralevo.gameplatform.context.ResponseCallback;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * UK reality check: a message that arrives during a round waits until a spin animation has
 * stopped with the game idle, then pauses the game and is shown once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeferIRealityCheckMessageShowStrategyTest {

    private final Fakes.Recorder dialogs = new Fakes.Recorder();
    private final Fakes.Recorder messenger = new Fakes.Recorder();
    /**
     * Holds the callbacks the strategy registered for SpinAnimationStopped; spinStopped calls each
     * of them.
     */
    private final List<ResponseCallback> spinStoppedHandlers = new ArrayList<>();
    private Activity activity;
    private GameContext gameContext;
    private DeferIRealityCheckMessageShowStrategy strategy;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fakes.initPlatform(activity);
        Fakes.LOBBY.reset();
        // The recorder is reset first and given its answer after, because the strategy reaches the
        // dialogs through the shared lobby recorder, so each later showRealityCheckDialog call
        // lands in dialogs.
        Fakes.LOBBY.answer("getRealityCheckDialogs", Fakes.fake(RealityCheckDialogs.class, dialogs));
        gameContext = new GameContext(activity, null);
        gameContext.init(new GameMessengerProvider(Fakes.fake(IMessenger.class, messenger), null, new IPlatformRequestHandler() {
            @Override
            public void addHandler(String message, ResponseCallback callback) {
                // Only SpinAnimationStopped handlers are kept; registrations for other messages
                // are dropped.
                if ("SpinAnimationStopped".equals(message)) {
                    spinStoppedHandlers.add(callback);
                }
            }

            @Override
            public void removeHandler(String message, ResponseCallback callback) {
                spinStoppedHandlers.remove(callback);
            }
        }));
        Fakes.Recorder provider = new Fakes.Recorder().answer("getGameContext", gameContext);
        strategy = DeferIRealityCheckMessageShowStrategy.getInstance(Fakes.fake(ComponentProvider.class, provider),
                NCGamePlatform.get().getLobby());
    }

    @After
    public void tearDown() {
        // The strategy comes from getInstance and may outlive this test, so its callbacks are
        // removed after each test.
        strategy.removeCallbacks();
    }

    @Test
    public void messageWaitsForTheEndOfTheRoundAndIsShownOnce() throws Exception {
        // A hidden and disabled main menu stands for a round in progress, so the first spin stop
        // must not show anything.
        gameContext.getGameUiState().mainMenuVisibility(false).mainMenuEnabled(false);
        strategy.process("rc1", "You have played for 60 minutes");

        spinStopped();
        assertEquals(0, dialogs.count("showRealityCheckDialog"));

        gameContext.getGameUiState().mainMenuVisibility(true).mainMenuEnabled(true);
        // With the menu back, the first stop shows the message and the second checks that it is
        // not shown again.
        spinStopped();
        spinStopped();

        assertEquals(1, dialogs.count("showRealityCheckDialog"));
        assertArrayEquals(new Object[]{activity, "rc1", "You have played for 60 minutes"},
                dialogs.lastArguments("showRealityCheckDialog"));
        // The pause request is sent as this exact JSON text, so spacing and key order matter to
        // the assertion.
        assertEquals("{\"classifier\" : \"PauseGameRequest\" ,\"paused\":true}", messenger.lastArguments("request")[0]);
    }

    private void spinStopped() throws Exception {
        JSONObject message = new JSONObject("{\"classifier\":\"SpinAnimationStopped\"}");
        // Iterating over a copy lets a handler unregister itself through removeHandler during the
        // loop without a ConcurrentModificationException.
        for (ResponseCallback handler : new ArrayList<>(spinStoppedHandlers)) {
            handler.onEvent(message);
        }
    }
}
