package com.bralevo.unified.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.unified.R;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Two games side by side in the games host, logged in as demo: Dragon Jackpot, whose config lets it
 * play in both orientations, is played for real and its autoplay brings the games wheel; Lucky
 * Sevens, picked there, opens big and the slot goes small at the right. When the system recreates
 * the host from its saved state, both games show again where they were, and a tap on the small
 * one brings it back big.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w640dp-h360dp-land-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class MultipleGamesTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFile("packages/dragon_jackpot/dragon_jackpot/generic/jmm/config/config.jmm",
            "\"supported_orientation\": \"landscape\"", "\"supported_orientation\": \"both\"");

    @Test
    public void recreatedHostShowsBothGamesWhereTheyWere() throws Exception {
        MultipleGamesActivity game = run.playDragonJackpotAsDemo();
        run.touchInGame(game, "autoplay_panel", "start");
        final View wheel = run.waitForView(game, R.id.wheelViewInner);
        final TextView picked = (TextView) game.findViewById(R.id.game_name);
        final float selectedX = wheel.getWidth() * 0.76f;
        run.touchAt(wheel, selectedX, wheel.getHeight() / 2f, (float) -Math.toRadians(22) * wheel.getHeight() * 0.9f);
        assertEquals("Lucky Sevens", picked.getText().toString());
        run.touchAt(wheel, selectedX, wheel.getHeight() / 2f);
        final MultipleGamesActivity opened = game;
        run.waitUntil("Lucky Sevens opens big beside the slot", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return isBig(opened, R.id.second_layout) && isSmall(opened, R.id.first_layout);
            }
        });

        game = run.recreate(game);
        assertEquals(View.VISIBLE, game.findViewById(R.id.second_layout).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.first_layout).getVisibility());
        assertTrue(isBig(game, R.id.second_layout));
        assertTrue(isSmall(game, R.id.first_layout));

        final MultipleGamesActivity recreated = game;
        final View smallSlot = game.findViewById(R.id.first_switch_view);
        run.waitUntil("a tap on the small slot brings it back big", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                smallSlot.performClick();
                return isBig(recreated, R.id.first_layout) && isSmall(recreated, R.id.second_layout);
            }
        });
    }

    private static boolean isBig(MultipleGamesActivity game, int slot) {
        final View layout = game.findViewById(slot);
        return layout.getVisibility() == View.VISIBLE && layout.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private static boolean isSmall(MultipleGamesActivity game, int slot) {
        final View layout = game.findViewById(slot);
        return layout.getVisibility() == View.VISIBLE && layout.getLayoutParams().width
                == game.getResources().getDimensionPixelSize(R.dimen.multiple_games_small_fragment_width);
    }
}
