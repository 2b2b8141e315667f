package com.bralevo.unified.start;

import android.app.Activity;
import android.widget.TextView;

import com.bralevo.ngm.android.blackjack_table.BlackjackTableScene;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * A 2X & DEAL the blackjack table refuses, with its limit at $40 a seat: after a $25 round, the
 * doubled $50 is beyond the seat's limit, the game says so and sends nothing; the table's buttons
 * take taps again and REBET & DEAL deals the $25, which settles as the stand-in settled it, as the
 * lobby's header shows once the table is left. (A case of BlackjackChipRefusedTest's, in a class of
 * its own: the engine starts one native game per JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class BlackjackDoubleAndDealRefusedTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFile("games.json",
            "\"id\": \"blackjack_table\", \"decks\": 6, \"limits\": {\"minBet\": 100, \"maxBet\": 50000",
            "\"id\": \"blackjack_table\", \"decks\": 6, \"limits\": {\"minBet\": 100, \"maxBet\": 4000");

    @Test
    public void aRefusedDoubleAndDealLeavesTheButtonsTakingTaps() throws Exception {
        run.onWifi();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.logIn(lobby, "demo", "demo123");
        final Activity game = run.openBlackjackTable(lobby);
        final BjView view = ((BlackjackTableScene) Stage.getCurrentScene()).view();
        final EngineModel model = BjGame.engine().getModel();
        long balance = GameContext.user().getBalance().getAmount();

        // a $25 round
        run.touchInGame(game, "chip_2500");
        run.touchInGame(game, "1");
        run.waitUntil("the chip lies on the first seat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return model.getBet(1) == 2500;
            }
        });
        run.touchInGame(game, "buttons_container", "place_your_bets", "deal");
        balance += playRound(game, view, 0) - 2500;
        assertEquals(balance, GameContext.user().getBalance().getAmount());

        // 2X & DEAL: $50 is beyond the seat's limit; the game says so and sends nothing
        run.touchInGame(game, "buttons_container", "after_deal", "double_and_deal");
        BlackjackChipRefusedTest.waitForPlaceLimits(run, view);
        assertEquals(1, Collections.frequency(run.backend.requests(), "BlackJackDealRequest"));

        // the buttons take taps again: REBET & DEAL deals the $25 and the round settles
        run.touchInGame(game, "buttons_container", "after_deal", "rebet_and_deal");
        balance += playRound(game, view, 1) - 2500;
        assertEquals(balance, GameContext.user().getBalance().getAmount());

        // back in the lobby, its header shows the stand-in's balance: the same
        run.leaveGame(game);
        assertEquals(String.format(Locale.US, "$%,d.%02d", balance / 100, balance % 100),
                ((TextView) run.waitForView(lobby, R.id.header_balance)).getText().toString());
    }

    /** Once the deal has gone out, plays each hand and declines insurance until the round ends: the stand-in's win. */
    private long playRound(Activity game, BjView view, final int deals) throws Exception {
        run.waitUntil("the deal goes to the game server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(run.backend.requests(), "BlackJackDealRequest") > deals;
            }
        });
        for (String turn = BlackjackHandTest.waitForTurn(run, view); ; turn = BlackjackHandTest.waitForTurn(run, view)) {
            if ("after_deal".equals(turn)) {
                return run.backend.blackjackWin();
            }
            final boolean insurance = "insurance".equals(turn);
            final int inputs = Collections.frequency(run.backend.requests(), "BlackJackInputRequest");
            // below 17 a hit, else stand: neither is asked about first
            run.touchInGame(game, "buttons_container", turn, insurance ? "decline"
                    : BjGame.engine().getModel().getCurrentActiveHand().getScore().getPoints() < 17 ? "hit" : "stand");
            run.waitUntil("the table moves on", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return insurance ? !"insurance".equals(BjGame.state().getDealState())
                            : Collections.frequency(run.backend.requests(), "BlackJackInputRequest") > inputs;
                }
            });
        }
    }
}
