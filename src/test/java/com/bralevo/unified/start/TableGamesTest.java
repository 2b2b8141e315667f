package com.bralevo.unified.start;

import com.bralevo.ngm.android.blackjack_table.BlackjackTableScene;
import com.bralevo.ngm.android.euro_roulette.EuroRouletteScene;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.BetPlaceWidget;
import com.bralevo.ngm.games.common.table.ui.stage.LimitsScene;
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

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Table games one after the other, from the launcher, logged in as demo: each opens on its table with
 * its limits over it (its login on the game server is not refused) and Back closes the limits; a finger
 * on a European Roulette bet place outlines it, and its Back with "Yes" then leaves it; the blackjack
 * table's right menu and game menu open, and Back with "Yes" returns to the lobby.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class TableGamesTest {

    @Rule
    public final LobbyRun run = new LobbyRun();

    @Test
    public void blackjackTableOpensAfterEuropeanRoulette() throws Exception {
        run.onWifi();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.logIn(lobby, "demo", "demo123");
        for (final String table : new String[]{"European Roulette", "Blackjack Table"}) {
            run.openDetails(lobby, table);
            run.tap(run.waitForView(lobby, R.id.download_btn));
            run.tap(run.waitForView(lobby, R.id.play_real_btn));
            final MultipleGamesActivity game = run.open(MultipleGamesActivity.class);
            run.waitUntil(table + "'s scene shows", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return (Stage.getCurrentScene() instanceof EuroRouletteScene || Stage.getCurrentScene() instanceof BlackjackTableScene)
                            && !Stage.getOverlays().isEmpty() && Stage.getOverlays().get(0) instanceof LimitsScene;
                }
            });
            run.waitForView(game, R.id.right_menu_home);
            run.pressBack(game);
            run.waitUntil("the table's limits close", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Stage.getOverlays().isEmpty();
                }
            });
            if (Stage.getCurrentScene() instanceof EuroRouletteScene) {
                // the table has a bet place widget for each of the config's bet places, and a finger on a straight
                // number and on an outside bet outlines that place: the table's mask names the place under it
                final List<BetPlaceWidget> places = Stage.getCurrentScene().lookupAll("@bet_places");
                assertEquals(RouletteGame.config().getTableConfig().getBetPlaceIdsMap().size(), places.size());
                for (final String place : new String[]{"17", "45"}) {
                    assertTrue("a finger on bet place " + place + " outlines it", run.pressInGame(game, new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            return ((BetPlaceWidget) Stage.getCurrentScene().lookup(place)).lookup("stroke").isVisible();
                        }
                    }, "table_widget", place));
                }
            }
            if (Stage.getCurrentScene() instanceof BlackjackTableScene) {
                // the right menu and the game menu open over the table
                run.tap(run.waitForView(game, R.id.right_menu_home));
                run.waitForView(game, R.id.right_menu_item_in_game_lobby);
                run.tap(LobbyRun.shown(game, R.id.right_menu_insider_button));
                run.tap(run.waitForView(game, R.id.menuButton));
                run.waitForText(game.findViewById(R.id.menu_container), "Home");
            }
            run.leaveGame(game);
            run.waitForText(lobby, table);
            run.pressBack(lobby); // the game's details close
        }
    }
}
