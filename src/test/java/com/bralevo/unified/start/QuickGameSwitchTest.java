package com.bralevo.unified.start;

import com.bralevo.ngm.android.euro_roulette.EuroRouletteScene;
import com.bralevo.ngm.games.dragonjackpot.core.stage.DragonJackpotMainScene;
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

import static org.junit.Assert.assertTrue;


/**
 * The quick game switch (quick_game_switching_enabled, on in the shipped features) from a native game,
 * from the launcher, logged in as demo: Dragon Jackpot opens and Back with "Yes" leaves it; European
 * Roulette then opens, its switch offers Dragon Jackpot, and a tap on it closes the roulette's screen
 * and opens a new game screen, where Dragon Jackpot's main scene builds. Left, European Roulette opens
 * again, its screen at once after Play, and its switch offers Dragon Jackpot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class QuickGameSwitchTest {

    @Rule
    public final LobbyRun run = new LobbyRun();

    @Test
    public void switchFromEuropeanRouletteOpensDragonJackpot() throws Exception {
        run.onWifi();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.logIn(lobby, "demo", "demo123");
        final MultipleGamesActivity slot = run.playForReal(lobby, "Dragon Jackpot");
        run.waitForScene(DragonJackpotMainScene.class);
        run.leaveGame(slot);
        run.waitForText(lobby, "Dragon Jackpot");
        run.pressBack(lobby); // the game's details close

        final MultipleGamesActivity roulette = run.playForReal(lobby, "European Roulette");
        run.waitForScene(EuroRouletteScene.class);
        run.tapText(roulette, "Game switch swipe format: Dragon Jackpot");
        final MultipleGamesActivity switched = run.open(MultipleGamesActivity.class);
        run.finished(roulette);
        run.waitForScene(DragonJackpotMainScene.class);

        // the roulette again, its screen opened right after the tap on Play, while the games to
        // switch to still load: its switch offers Dragon Jackpot once they have loaded
        run.leaveGame(switched);
        run.waitForText(lobby, "European Roulette");
        run.pressBack(lobby);
        run.openDetails(lobby, "European Roulette");
        assertTrue(run.waitForView(lobby, R.id.play_real_btn).performClick());
        final MultipleGamesActivity again = run.open(MultipleGamesActivity.class);
        run.waitForScene(EuroRouletteScene.class);
        run.waitForText(again, "Game switch swipe format: Dragon Jackpot");
    }
}
