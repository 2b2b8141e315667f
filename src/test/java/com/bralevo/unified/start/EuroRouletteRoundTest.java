package com.bralevo.unified.start;

import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.bralevo.ngm.android.euro_roulette.EuroRouletteScene;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.button.ActionButton;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * European Roulette's rounds on the stand-in's game server, from the launcher, logged in as demo
 * (at $1,025.35 in a copy of the stand-in's files: not exact in a double): the roulette opens on its
 * table limits and asks for landscape, the balance bar under the table shows $1,025.35, the second row
 * ($5 to $2,500) is chosen, its chips come; a chip on a column and CLEAR are tapped; a chip goes on
 * a straight number and on red, spin: the stand-in draws the pocket and settles the stake and the
 * win by the package's bet places, the table shows the pocket, a winning round's win panel the win,
 * and the balance in the game, on its balance bar and in the lobby's header moves by the stakes and
 * the wins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class EuroRouletteRoundTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFile("users.json", "\"balance\": 100000", "\"balance\": 102535");

    @Test
    public void roundByTapsSettlesOnTheGameServer() throws Exception {
        run.onWifi();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.logIn(lobby, "demo", "demo123");
        final MultipleGamesActivity game = openRoulette(run, lobby);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
        final TextView bar = (TextView) run.waitForView(game, com.bralevo.gameplatform.R.id.balance);
        assertEquals("$1,025.35", bar.getText().toString());
        run.chooseTableLimits(game, 1);
        run.waitUntil("the chips of the limits show", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Stage.getCurrentScene().lookup("chip_100") == null && Stage.getCurrentScene().lookup("chip_500") != null;
            }
        });
        final long before = RouletteGame.user().getBalance().getAmount();

        // turned as the table asked, a chip on a column (at the table's right end) and CLEAR are reached by taps
        run.touchInGame(game, "chip_500");
        run.touchInGame(game, "table_widget", "37");
        run.waitUntil("the chip lies on the column", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RouletteGame.engine().isBetPlaced();
            }
        });
        run.touchInGame(game, button(run, "clear"));
        run.waitUntil("CLEAR takes the chip off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !RouletteGame.engine().isBetPlaced();
            }
        });

        long wins = 0;
        int rounds = 0;
        long win = 0;
        while (win == 0) {
            final int sent = rounds++;
            run.touchInGame(game, "chip_500");
            run.touchInGame(game, "table_widget", "17");
            run.touchInGame(game, "table_widget", "45");
            run.touchInGame(game, button(run, "spin"));
            run.waitUntil("the table shows the pocket the game server drew", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Collections.frequency(run.backend.requests(), "RouletteDealRequest") > sent && turretOn(run.backend.lastPocket());
                }
            });
            assertEquals(Collections.frequency(run.backend.requests(), "RouletteAddCoinRequest"), 2 * rounds);
            win = run.backend.lastWin();
            wins += win;
            if (win > 0) {
                final String shown = RouletteGame.formatAmount(win);
                final Labeled label = ((ParentWidget) Stage.getCurrentScene().lookup("win_panel")).lookup("win");
                run.waitUntil("the win panel shows the win", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return Stage.getCurrentScene().lookup("win_panel").isVisible() && shown.equals(label.getText());
                    }
                });
            }
            run.waitUntil("the round ends", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((RouletteMultiStatePanel) Stage.getCurrentScene().lookup("buttons_panel")).getState().startsWith("after_round");
                }
            });
        }
        final long after = before - rounds * 1000L + wins;
        final String shownAfter = String.format(java.util.Locale.US, "$%,d.%02d", after / 100, after % 100);
        final Labeled balance = (Labeled) ((ParentWidget) Stage.getCurrentScene().lookup("bottom_panel")).lookupAll("@balance").get(0);
        run.waitUntil("the game and its balance bar show the balance after the rounds", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RouletteGame.user().getBalance().getAmount() == after && RouletteGame.formatAmount(after).equals(balance.getText())
                        && shownAfter.equals(bar.getText().toString());
            }
        });

        // back in the lobby, its header shows the balance after the rounds
        run.leaveGame(game);
        assertEquals(shownAfter, ((TextView) run.waitForView(lobby, R.id.header_balance)).getText().toString());
    }

    /** Opens European Roulette from the lobby: its table shows. */
    static MultipleGamesActivity openRoulette(LobbyRun run, MainActivity lobby) throws Exception {
        final MultipleGamesActivity game = run.playForReal(lobby, "European Roulette");
        run.waitForScene(EuroRouletteScene.class);
        return game;
    }

    /** The shown action button of the action, waited for until it takes taps. */
    static ActionButton button(LobbyRun run, final String action) throws Exception {
        final ActionButton[] found = new ActionButton[1];
        run.waitUntil("the " + action + " button takes taps", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final Widget panel = ((RouletteMultiStatePanel) Stage.getCurrentScene().lookup("buttons_panel")).getCurrent();
                for (ActionButton button : ((ParentWidget) panel).<ActionButton>lookupAll("@action_buttons")) {
                    if (action.equals(button.getAction()) && button.isVisible() && button.isEnabled()) {
                        found[0] = button;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Whether the table's turret shows on the pocket. */
    private static boolean turretOn(int pocket) {
        final Widget turret = Stage.getCurrentScene().lookup("turret_image");
        final List<Widget> pockets = ((ParentWidget) Stage.getCurrentScene().lookup("table_widget")).lookupAll("@pocket_places");
        if (turret == null || !turret.isVisible() || pockets.size() <= pocket) {
            return false;
        }
        final IPoint2D middle = turret.localToScene(turret.width() / 2, turret.height() / 2);
        final IPoint2D from = pockets.get(pocket).localToScene(0, 0);
        final IPoint2D to = pockets.get(pocket).localToScene(pockets.get(pocket).width(), pockets.get(pocket).height());
        return middle.x() >= from.x() && middle.x() <= to.x() && middle.y() >= from.y() && middle.y() <= to.y();
    }
}
