/*
 * Checks under Robolectric that starting the game "nocore" starts no activity, asks the lobby to
 * remove that game id, shows a toast and leaves the platform with no running game. Each test gets
 * a fresh Activity, a platform set up through Fakes and a cleared lobby recorder.
 */
package com.bralevo.gameplatform;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NGMLauncherTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fakes.initPlatform(activity);
        // LOBBY is a static recorder shared by all tests, so without this reset lastArguments
        // could return a call left by an earlier test.
        Fakes.LOBBY.reset();
    }

    @Test
    public void gameWithoutItsCoreClassIsRemovedFromTheLobbyInsteadOfStarted() {
        NCGamePlatform.get().startGame(activity, null, "nocore", "No Core");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new Object[]{"nocore"}, Fakes.LOBBY.lastArguments("removeGame"));
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(NCGamePlatform.get().isGameRunning());
    }
}
