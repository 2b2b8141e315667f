package com.bralevo.unified.start;

import android.content.pm.ActivityInfo;

import com.bralevo.ngm.android.blackjack_table.BlackjackTableScene;
import com.bralevo.ngm.android.euro_roulette.EuroRouletteScene;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.config.item.table.TableConfig;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.games.common.table.card.ui.widget.HandPanel;
import com.bralevo.ngm.games.common.table.card.ui.widget.PlayerContainer;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.BetPlaceWidget;
import com.bralevo.ngm.games.common.table.ui.stage.LimitsScene;
import com.bralevo.ngm.games.common.table.ui.widget.Card;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;
import com.bralevo.ngm.games.common.table.ui.widget.ImageCard;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.stage.views.JMM;
import com.bralevo.ngm.uicore.widget.ParentWidget;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Table games one after the other, from the launcher, logged in as guest (EUR): each opens on its table with
 * its limits over it (its login on the game server is not refused; the blackjack table's in euros) and Back
 * closes the limits, and each asks for landscape as it opens; a finger on a European Roulette bet place
 * outlines it, and its Back with "Yes" then leaves it; the blackjack table's widgets are found, its right menu
 * and game menu open, and Back with "Yes" returns to the lobby.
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
        run.logIn(lobby, "guest", "guest123");
        for (final String table : new String[]{"European Roulette", "Blackjack Table"}) {
            final MultipleGamesActivity game = run.playForReal(lobby, table);
            run.waitUntil(table + "'s scene shows", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return (Stage.getCurrentScene() instanceof EuroRouletteScene || Stage.getCurrentScene() instanceof BlackjackTableScene)
                            && !Stage.getOverlays().isEmpty() && Stage.getOverlays().get(0) instanceof LimitsScene;
                }
            });
            run.waitForView(game, R.id.right_menu_home);
            // each table asks for landscape as it opens (its config's supported orientation)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
            if (Stage.getCurrentScene() instanceof BlackjackTableScene) {
                // the EUR player's limits show in euros
                final ParentWidget limits = (ParentWidget) Stage.getOverlays().get(0).lookup("limits_panel");
                assertEquals("€1.00", ((Labeled) limits.lookup("min")).getText());
            }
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
                checkTable(((BlackjackTableScene) Stage.getCurrentScene()).view());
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

    /**
     * The table's scene (the package's) holds each widget its view looks up, of the view's type: a
     * bet place for each bet place of the table config, a hand for each hand (the dealer's is 0) and
     * a player for each seat; each card's face and back, and each coin size's chip, load.
     */
    private void checkTable(BjView view) throws Exception {
        for (Method method : BjView.class.getMethods()) {
            JMM id = method.getAnnotation(JMM.class);
            if (id != null && !id.value().startsWith("@")) {
                assertNotNull(id.value(), method.invoke(view));
            }
        }
        TableConfig table = BjGame.configItem("table");
        Set<Integer> betPlaces = new TreeSet<>(table.getNonPlayerBetPlaceIds().values());
        Set<Integer> hands = new TreeSet<>(Collections.singleton(table.getDealer().getMainHandId()));
        Set<Integer> players = new TreeSet<>();
        for (TableConfig.SeatConfig seat : table.getPlayers()) {
            betPlaces.addAll(Arrays.asList(seat.getMainBetPlaceId(), seat.getSplitBetPlaceId()));
            hands.addAll(Arrays.asList(seat.getMainHandId(), seat.getSplitHandId()));
            players.add(seat.getId());
        }
        Set<Integer> found = new TreeSet<>();
        for (BjBetPlaceWidget betPlace : view.betPlaces()) {
            found.add(betPlace.getBetId());
            assertEquals(String.valueOf(betPlace.getBetId()), betPlace.getId());
        }
        assertEquals(betPlaces, found);
        found.clear();
        for (HandPanel hand : view.hands()) {
            found.add(hand.getHandId());
            assertNotNull(hand.getCardsStack());
        }
        assertEquals(hands, found);
        found.clear();
        for (PlayerContainer player : view.playerContainers()) {
            found.add(player.getPlayerId());
        }
        assertEquals(players, found);
        final List<Slice> images = new ArrayList<>();
        images.add(new ImageCard().getSlice());
        for (Card.Suit suit : Card.Suit.values()) {
            for (Card.Rank rank : Card.Rank.values()) {
                images.add(new ImageCard(new Card(rank, suit)).getSlice());
            }
        }
        for (Integer coin : BjGame.config().getCoinSizes()) {
            images.add(Chip.getSlice(coin));
        }
        assertFalse(images.contains(null));
        run.waitUntil("the cards' and chips' images load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Slice image : images) {
                    assertFalse(image.getId(), image.hasError());
                    if (!image.isReady()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
