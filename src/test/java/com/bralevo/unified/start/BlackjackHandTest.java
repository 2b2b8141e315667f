package com.bralevo.unified.start;

import android.app.Activity;
import android.widget.TextView;

import com.bralevo.ngm.android.blackjack_table.BlackjackTableScene;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.player.Hand;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.widget.HandPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.games.common.table.ui.widget.Card;
import com.bralevo.ngm.games.common.table.ui.widget.ImageCard;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Hands of the blackjack table on the stand-in's game server, from the launcher, logged in as demo,
 * by taps: the limits are chosen (the table shows them in the player's dollars), a chip goes on the
 * first seat, deal (every other round the last bet again and deal); the hand is played (insurance
 * taken when the dealer shows an ace, a pair split, a 9 to 11 doubled, hit below 17, else stand), two
 * rounds or more, until a hand was hit and one stood, and once the table asked first ("Stand on this
 * hand?" at 11 or less, "Hit on this hand?" at a hard 17 or more) and was told NO; after each round
 * the player's and dealer's cards are those the stand-in dealt, the win panel shows the stand-in's
 * win and the game's balance moved by the stakes and the win, as the lobby's header does once the
 * table is left by Back (after the NO, at a round's end).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class BlackjackHandTest {

    @Rule
    public final LobbyRun run = new LobbyRun();

    private Activity game;
    private BjView view;

    @Test
    public void handsArePlayedByTaps() throws Exception {
        run.onWifi();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        run.logIn(lobby, "demo", "demo123");
        game = run.openBlackjackTable(lobby);
        view = ((BlackjackTableScene) Stage.getCurrentScene()).view();
        final EngineModel model = BjGame.engine().getModel();
        run.waitUntil("the table shows the limits taken", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "$1.00".equals(((Labeled) view.limitsPanel().lookup("min")).getText())
                        && "$500.00".equals(((Labeled) view.limitsPanel().lookup("max")).getText());
            }
        });

        long balance = GameContext.user().getBalance().getAmount();
        boolean hit = false;
        boolean stood = false;
        boolean refused = false;
        final RulesConfig rules = BjGame.configItem("rules");
        int round = 0;
        for (; round < 10 && !(hit && stood && refused && round >= 2); round++) {
            final long chip = view.chipsPanel().getSelectedChipData().getValue();
            final int deals = Collections.frequency(run.backend.requests(), "BlackJackDealRequest");
            if (round % 2 == 0) {
                run.touchInGame(game, "1");
                run.waitUntil("the chip lies on the first seat", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return model.getBet(1) == chip && model.getTotalBet() == chip;
                    }
                });
                run.touchInGame(game, "buttons_container", "place_your_bets", "deal");
            } else {
                // the last round's bet again, and deal
                run.touchInGame(game, "buttons_container", "after_deal", "rebet_and_deal");
            }
            run.waitUntil("the deal goes to the game server", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Collections.frequency(run.backend.requests(), "BlackJackDealRequest") > deals && model.getBet(1) == chip;
                }
            });
            long stake = chip;
            boolean split = false;
            for (String turn = waitForTurn(run, view); !"after_deal".equals(turn); turn = waitForTurn(run, view)) {
                if ("insurance".equals(turn)) {
                    run.touchInGame(game, "buttons_container", "insurance", "accept");
                    stake += chip / 2;
                    run.waitUntil("insurance is taken", new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            return !"insurance".equals(BjGame.state().getDealState());
                        }
                    });
                    continue;
                }
                final Hand hand = model.getCurrentActiveHand();
                final int points = hand.getScore().getPoints();
                final String action;
                if (shown("split") && !split) {
                    action = "split";
                    split = true;
                    stake += chip;
                } else if (shown("double_hand") && points >= 9 && points <= 11) {
                    action = "double_hand";
                    stake += chip;
                } else if (points < 17) {
                    action = "hit";
                    hit = true;
                } else {
                    action = "stand";
                    stood = true;
                }
                final String asked = "hit".equals(action) && points <= rules.getStandConfirmScore() ? "stand"
                        : "stand".equals(action) && hand.getScore().getLowerPoints() >= rules.getHitConfirmScore() ? "hit" : null;
                if (asked != null && !refused) {
                    // the table asks before the other action; NO, and the hand is played on
                    run.touchInGame(game, "buttons_container", "deal", asked);
                    run.waitUntil("the table asks", new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            return view.confirmPopup().isVisible();
                        }
                    });
                    run.touchInGame(game, view.confirmPopup().lookup("no"));
                    waitForTurn(run, view);
                    refused = true;
                }
                final int inputs = Collections.frequency(run.backend.requests(), "BlackJackInputRequest");
                run.touchInGame(game, "buttons_container", "deal", action);
                run.waitUntil(action + " goes to the game server", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return Collections.frequency(run.backend.requests(), "BlackJackInputRequest") > inputs;
                    }
                });
            }

            // the cards the stand-in dealt, in the model and on the table
            final List<List<String>> dealt = run.backend.blackjackCards();
            final List<Hand> hands = new ArrayList<>();
            final Player player = model.getPlayer(1);
            hands.add(player.getMainHand());
            if (split) {
                hands.add(player.getSplitHand());
            }
            hands.add(model.getDealer().getHand());
            assertEquals(dealt.size(), hands.size());
            for (int i = 0; i < hands.size(); i++) {
                assertEquals(dealt.get(i), labels(hands.get(i).getCards()));
                assertEquals(dealt.get(i), shownCards(hands.get(i).getId()));
            }
            // the stand-in's win, shown and credited
            final long win = run.backend.blackjackWin();
            if (win > 0) {
                assertTrue(view.winPanel().isVisible());
                assertEquals(GameContext.formatAmount(win), ((Labeled) view.winPanel().lookup("win")).getText());
            } else {
                assertFalse(view.winPanel().isVisible());
            }
            balance += win - stake;
            assertEquals(balance, GameContext.user().getBalance().getAmount());
        }
        assertTrue("a hand was hit and one stood, a question told NO, in two rounds or more", hit && stood && refused && round >= 2);

        // back in the lobby, its header shows the balance after the rounds
        run.leaveGame(game);
        assertEquals(String.format(Locale.US, "$%,d.%02d", balance / 100, balance % 100),
                ((TextView) run.waitForView(lobby, R.id.header_balance)).getText().toString());
    }

    /** Waits for the player's turn: the hand's buttons ("deal"), insurance's, or the round's end ("after_deal"). */
    static String waitForTurn(LobbyRun run, BjView view) throws Exception {
        final RouletteMultiStatePanel buttons = view.buttonsContainer();
        run.waitUntil("the player's turn or the round's end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String state = buttons.getState();
                return buttons.isVisible() && !buttons.isDisabled() && state != null
                        && ("after_deal".equals(state) ? "after_deal".equals(BjGame.state().getDealState()) : !"place_your_bets".equals(state));
            }
        });
        return buttons.getState();
    }

    private boolean shown(String button) {
        Widget widget = ((ParentWidget) view.buttonsContainer().getCurrent()).lookup(button);
        return widget.isVisible();
    }

    private static List<String> labels(List<Card> cards) {
        List<String> labels = new ArrayList<>();
        for (Card card : cards) {
            labels.add(card.getSuit().getLabel() + card.getRank().getLabel());
        }
        return labels;
    }

    /** The cards the hand's panel shows, by their images ("card_hA"). */
    private List<String> shownCards(int handId) {
        List<String> shown = new ArrayList<>();
        for (HandPanel panel : view.hands()) {
            if (panel.getHandId() == handId) {
                for (ImageCard card : panel.getCards()) {
                    shown.add(card.getSlice().getId().replace("card_", ""));
                }
            }
        }
        return shown;
    }
}
