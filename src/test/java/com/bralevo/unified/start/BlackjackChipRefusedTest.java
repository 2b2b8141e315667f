package com.bralevo.unified.start;

import android.app.Activity;

import com.bralevo.ngm.android.blackjack_table.BlackjackTableScene;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/**
 * Chips and a deal the table refuses, on the blackjack table with its limits at $2 to $10 a seat
 * and the demo user's balance at $16: a $1 chip on a seat is below the seat's minimum, so DEAL
 * sends nothing, the game says so and the chip stays; a third $5 chip on a seat is beyond the
 * seat's limit and the game says so; a chip beyond the balance brings the lobby's insufficient
 * balance alert. Neither lies on the table and nothing is dealt. (Its own class: the engine starts
 * one native game per JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class BlackjackChipRefusedTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFiles("users.json", "\"balance\": 100000", "\"balance\": 1600",
            "games.json", "\"id\": \"blackjack_table\", \"decks\": 6, \"limits\": {\"minBet\": 100, \"maxBet\": 50000",
            "\"id\": \"blackjack_table\", \"decks\": 6, \"limits\": {\"minBet\": 200, \"maxBet\": 1000");

    @Test
    public void chipsBeyondTheSeatsLimitAndTheBalanceAreRefused() throws Exception {
        run.onWifi();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.logIn(lobby, "demo", "demo123");
        final Activity game = run.openBlackjackTable(lobby);
        final BjView view = ((BlackjackTableScene) Stage.getCurrentScene()).view();
        final EngineModel model = BjGame.engine().getModel();
        assertEquals(500, view.chipsPanel().getSelectedChipData().getValue().intValue());
        final Labeled message = view.messagePanel().lookup("text");
        assertNotEquals(Resources.getText("message.place_limits"), message.getText());

        // a $1 chip on the third seat is below its $2 minimum: DEAL sends nothing, the game tells the
        // seat's limits and the chip stays on the table
        run.touchInGame(game, "chip_100");
        placeChip(game, model, "3", 100);
        run.touchInGame(game, "buttons_container", "place_your_bets", "deal");
        waitForPlaceLimits(run, view);
        run.waitUntil("the chip stays on the third seat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (BjBetPlaceWidget seat : view.betPlaces()) {
                    if (seat.getBetId() == 3) {
                        return seat.getChips().isVisible() && seat.getBetUnit().getTotalBet() == 100;
                    }
                }
                return false;
            }
        });
        assertEquals(100, model.getBet(3));
        assertEquals("place_your_bets", BjGame.state().getDealState());
        assertEquals(1600, GameContext.user().getBalance().getAmount());
        assertFalse(run.backend.requests().contains("BlackJackDealRequest"));
        run.touchInGame(game, "chip_500");

        // two chips fill the first seat's limit; the third is refused with the game's message
        placeChip(game, model, "1", 500);
        placeChip(game, model, "1", 1000);
        run.touchInGame(game, "1");
        waitForPlaceLimits(run, view);
        assertEquals(1000, model.getBet(1));

        // a chip on the second seat takes the balance; the next is beyond it
        placeChip(game, model, "2", 500);
        run.touchInGame(game, "2");
        run.dialogWith("Game insufficient message");
        assertEquals(500, model.getBet(2));
        assertEquals(1600, model.getTotalBet());
        assertEquals(1600, GameContext.user().getBalance().getAmount());
        assertFalse(run.backend.requests().contains("BlackJackDealRequest"));
    }

    /** Waits until the game tells the seat's limits in its message panel. */
    static void waitForPlaceLimits(LobbyRun run, final BjView view) throws Exception {
        final Labeled message = view.messagePanel().lookup("text");
        run.waitUntil("the game tells the seat's limits", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.messagePanel().isVisible()
                        && Resources.getText("message.place_limits").equals(message.getText());
            }
        });
    }

    private void placeChip(Activity game, final EngineModel model, String seat, final long seatBet) throws Exception {
        final int betId = Integer.parseInt(seat);
        run.touchInGame(game, seat);
        run.waitUntil("the chip lies on seat " + seat, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return model.getBet(betId) == seatBet;
            }
        });
    }
}
