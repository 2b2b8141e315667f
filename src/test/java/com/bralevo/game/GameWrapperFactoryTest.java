/*
 * Starts lobby game items on a Robolectric activity and checks the intent each chosen wrapper
 * launches. The lobby is a fake from Fakes that answers getAnalytics with a tracker fake whose
 * calls are recorded, so the sent analytics event can be read back. Both game platforms are given
 * the same fake lobby before each test. Engine types 3 and 2 must open MultipleGamesActivity, and
 * type 9 must be rejected.
 */
package com.bralevo.game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bralevo.gameplatform.Fakes;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.SimpleTracker;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.html.HtmlGamePlatform;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.multiple.MultipleGamesPlatform;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A lobby game item is started through the wrapper that the factory picks for its engine type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameWrapperFactoryTest {

    private final Fakes.Recorder tracker = new Fakes.Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the shared lobby recorder so an earlier test's answers and calls do not leak into
        // this one.
        Fakes.LOBBY.reset();
        // Analytics calls go to a tracker fake backed by this test instance's own recorder.
        Fakes.LOBBY.answer("getAnalytics", Fakes.fake(SimpleTracker.class, tracker));
        GamesLobbyInterface lobby = Fakes.fake(GamesLobbyInterface.class, Fakes.LOBBY);
        HtmlGamePlatform.get().init(lobby);
        MultipleGamesPlatform.get().init(lobby);
    }

    @Test
    public void html5GameItemStartsInTheGamesScreenAndIsTrackedAsRealPlay() {
        LobbyGameInfo game = lobbyGame("html5slot", "HTML5 Slot", 3);

        // The final true asks for real play, and the action checked below ends in "play_for_real".
        GameWrapperFactory.getGameWrapper(game).startGame(activity, null, game, true);

        Intent intent = assertGameScreenStarted("html5slot", 3);
        assertEquals("HTML5 Slot", intent.getStringExtra(MultipleGamesActivity.GAME_NAME));
        AnalyticsEvent event = (AnalyticsEvent) tracker.lastArguments("sendEvent")[0];
        assertEquals("game_start_html5_play_for_real", event.getAction());
    }

    @Test
    public void ngmGameItemStartsInTheGamesScreenWithItsEngineType() {
        LobbyGameInfo game = lobbyGame("ngmslot", "NGM Slot", 2);

        GameWrapperFactory.getGameWrapper(game).startGame(activity, null, game, false);

        Intent intent = assertGameScreenStarted("ngmslot", 2);
        // The default of true means the check passes only if the extra is present and false.
        assertFalse(intent.getBooleanExtra(MultipleGamesActivity.REAL_MODE, true));
    }

    @Test
    public void gameItemOfAnUnknownEngineTypeIsRejected() {
        try {
            GameWrapperFactory.getGameWrapper(lobbyGame("odd", "Odd", 9));
            // Reached only when no exception is thrown for engine type 9.
            fail("engine type 9 has no wrapper");
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }

    private Intent assertGameScreenStarted(String gameId, int engineType) {
        // Takes the next intent the activity started and requires that one exists.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(MultipleGamesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(gameId, intent.getStringExtra(MultipleGamesActivity.GAME_ID));
        // The default of 0 matches neither engine type used, so a missing extra fails.
        assertEquals(engineType, intent.getIntExtra(MultipleGamesActivity.ENGINE_TYPE, 0));
        return intent;
    }

    private static LobbyGameInfo lobbyGame(String id, String name, int engineType) {
        // GameInfo is read from JSON with only id and engineType set.
        GameInfo info = new Gson().fromJson("{\"id\":\"" + id + "\",\"engineType\":" + engineType + "}", GameInfo.class);
        // The builder adds the display name that the first test finds in the intent.
        return new LobbyGameInfo.Builder(info).setName(name).build();
    }
}
