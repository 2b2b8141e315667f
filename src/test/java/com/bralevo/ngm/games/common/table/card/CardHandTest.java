/*
 * Plays blackjack hands on a real EngineModel and WinCalculator built from an in-memory BjConfig,
 * with test doubles for the server link, the round UI and the balance manager. setUp fills
 * GameContext with the config, a user with a balance of 1000 and limits of 10 to 500, and empty
 * settings and state, then builds a fresh engine model. The first test places a bet and drives
 * BjRoundProcessor: deal sends the bets, the test completes the captured deal callback,
 * Round.onDeal puts the cards into the hands, stand sends its input and the calculator settles the
 * hand. The other two tests put cards into the hands directly and only settle.
 */
package com.bralevo.ngm.games.common.table.card;

import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipsRequestData;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.jmnode.nodes.basic.JMStringArray;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.context.UserContext;
import com.bralevo.ngm.games.common.core.model.GameData;
import com.bralevo.ngm.games.common.core.model.user.GameLimits;
import com.bralevo.ngm.games.common.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common.core.ui.animation.DelayedHandler;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.card.model.config.BjConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.CardsConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.IConfigItem;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.payout.PayoutConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.table.TableConfig;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModelHelper;
import com.bralevo.ngm.games.common.table.card.model.engine.IBjEngine;
import com.bralevo.ngm.games.common.table.card.model.engine.balance.IBalanceManager;
import com.bralevo.ngm.games.common.table.card.model.engine.calculator.WinCalculator;
import com.bralevo.ngm.games.common.table.card.model.player.CardModel;
import com.bralevo.ngm.games.common.table.card.model.player.Score;
import com.bralevo.ngm.games.common.table.card.model.settings.BjSettings;
import com.bralevo.ngm.games.common.table.card.model.state.BjGameState;
import com.bralevo.ngm.games.common.table.card.net.proxy.IBjProxy;
import com.bralevo.ngm.games.common.table.card.net.roundprocessor.BjRoundProcessor;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.round.IRoundController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.ui.widget.Card;
import com.bralevo.utils.concurrent.Callback;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import playn.core.PlayN;
import playn.core.StubPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One blackjack hand: the bet is placed and sent, the server's deal goes to the round controller,
 * the cards are played and the calculator settles the hand against the dealer.
 */
public class CardHandTest {

    /**
     * These ids must match the table config built in table(): player 1 owns hand 11 and bet place
     * 1, and the dealer plays hand 0.
     */
    private static final int PLAYER = 1;
    private static final int MAIN_HAND = 11;
    private static final int MAIN_BET = 1;
    private static final int DEALER_HAND = 0;

    private EngineModel engineModel;
    private Balance balance;
    private UserContext user;

    /** The balance manager of the round: what is staked and what is won. */
    private static class Balance implements IBalanceManager {
        /**
         * Total stake, raised by placeBet and lowered by returnBet.
         */
        long placed;
        /**
         * Settled amount of the round. It includes the returned stake, so a 100 bet won at 1:1
         * reads 200 here.
         */
        long win;

        @Override
        public void placeBet(long bet) {
            placed += bet;
        }

        @Override
        public void returnBet(long bet) {
            placed -= bet;
        }

        @Override
        public void addToCurrentWin(long amount) {
            win += amount;
        }

        @Override
        public long getCurrentWin() {
            return win;
        }

        @Override
        public void creditWin() {
            // Crediting only clears the win here. The user's balance is not changed.
            win = 0L;
        }
    }

    /** The server link: the test keeps what was sent and answers the deal itself. */
    private static class Proxy implements IBjProxy {
        /**
         * Set by sendBet and null until the processor sends bets.
         */
        List<Long> regularBets;
        /**
         * The deal callback is kept so the test can complete the deal itself at the point it
         * chooses.
         */
        Callback<List<CardModel>> deal;
        /**
         * Action ids from both visible and hidden inputs are recorded in one list in the order
         * they were sent.
         */
        final List<Integer> inputs = new ArrayList<>();

        @Override
        public void configure(DelayedHandler roundHandler) {
        }

        @Override
        public void sendBet(List<Long> regularBets, List<GoldenChipsRequestData> goldenBets) {
            this.regularBets = regularBets;
        }

        @Override
        public void sendDealRequest(Callback<List<CardModel>> callback) {
            deal = callback;
        }

        @Override
        public <I extends DataResponseMessage> void sendInput(int actionId, Callback<I> callback) {
            inputs.add(actionId);
        }

        @Override
        public <I extends DataResponseMessage> void sendHiddenInput(int actionId, Callback<I> callback) {
            inputs.add(actionId);
        }

        @Override
        public void sendCheat(String cheat) {
        }

        @Override
        public void reset() {
        }
    }

    /** The round's UI: it puts the dealt cards into the hands, as the table controller does. */
    private class Round implements IRoundController {
        /**
         * Non-static so that onDeal can reach the test's engineModel.
         */
        List<CardModel> dealt;

        @Override
        public void onDeal(List<CardModel> deal) {
            // The cards are placed in dealing order, player, dealer, player, giving the player two
            // cards and the dealer one.
            dealt = deal;
            engineModel.addCard(deal.get(0), MAIN_HAND);
            engineModel.addCard(deal.get(1), DEALER_HAND);
            engineModel.addCard(deal.get(2), MAIN_HAND);
        }

        @Override
        public void onDealFailed(Throwable throwable) {
        }

        @Override
        public void onStand() {
        }

        @Override
        public void onHit(Card card) {
        }

        @Override
        public void onDoubleHand(Card card) {
        }

        @Override
        public void onSplit(List<Card> cards) {
        }

        @Override
        public void onLocalInsuranceAccept(int insuranceBet, int id) {
        }

        @Override
        public void onInsuranceSuccess() {
        }

        @Override
        public void onInputError(int actionType) {
        }

        @Override
        public void init(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        }

        @Override
        public void onShow() {
        }

        @Override
        public void update() {
        }

        @Override
        public void onHide() {
        }

        @Override
        public void reset() {
        }

        @Override
        public void destroy() {
        }
    }

    @Before
    public void setUp() {
        // PlayN needs a platform set before any game code that uses it runs, so the stub is set
        // first.
        PlayN.setPlatform(new StubPlatform());
        Map<String, IConfigItem> items = new HashMap<>();
        items.put("rules", item(new RulesConfig(), rules()));
        items.put("cards", item(new CardsConfig(), cards()));
        items.put("payout", item(new PayoutConfig(), payout()));
        items.put("table", item(new TableConfig(), table()));
        // The four items are keyed by the names BjConfig is read with, and each is initialised
        // from its node in item().
        BjConfig config = new BjConfig(items);
        GameContext.setConfig(config);

        user = new UserContext();
        // The balance of 1000 and limits of 10 to 500 bound the bets that checkAddBet accepts.
        user.getBalance().setAmount(1000L);
        GameLimits limits = new GameLimits();
        limits.setMinBet(10L);
        limits.setMaxBet(500L);
        GameData gameData = new GameData();
        gameData.setLimits(limits);
        user.setGameData(gameData);
        GameContext.setUserContext(user);
        GameContext.setPlatformMessenger(new PlatformMessenger(null));
        GameContext.setSettings(new BjSettings());
        GameContext.setState(new BjGameState());

        // The helper reads the table item back through BjGame.configItem, which works only after
        // GameContext.setConfig above.
        engineModel = new EngineModel(config, new EngineModelHelper(BjGame.<TableConfig>configItem("table"), limits));
        balance = new Balance();
    }

    private static <T extends IConfigItem> T item(T item, JMObject<JMNode> node) {
        // Each item is initialised from its node before it goes into the config map.
        item.init(node);
        return item;
    }

    private static JMObject<JMNode> rules() {
        JMObject<JMNode> node = new JMBasicObject<>();
        node.put("side_bet_types", new JMStringArray());
        node.put("gc_forbidden_bet_types", new JMStringArray());
        // Six decks, the dealer stands on 17, two-card 21 is blackjack and the ace's other value
        // is 1.
        node.put("card_decks", 6);
        node.put("dealer_stand_score", 17);
        node.put("charlie_cards_count", 7);
        node.put("hit_confirm_score", 17);
        node.put("stand_confirm_score", 11);
        node.put("delay_after_double", 0);
        node.put("max_points", 21);
        node.put("blackjack_cards_count", 2);
        node.put("alternative_ace_points", 1);
        node.put("insurance_bet_multiplier", 0.5f);
        node.put("has_paytable_highlights", false);
        node.put("both_hands", false);
        node.put("deal_bets_order", "direct");
        node.put("restore_cards_order", "direct");
        node.put("old_server_split_order", false);
        return node;
    }

    private static JMObject<JMNode> cards() {
        JMObject<JMNode> scores = new JMBasicObject<>();
        int points = 2;
        // Ranks are scored in enumeration order. The ace always scores 11 and does not advance the
        // counter. The first other rank scores 2, the next 3, and from the ninth other rank on the
        // count passes 10 and is capped at 10.
        for (Card.Rank rank : Card.Rank.values()) {
            scores.put(rank.getLabel(), rank == Card.Rank.A ? 11 : Math.min(points++, 10));
        }
        JMObject<JMNode> node = new JMBasicObject<>();
        node.put("cards_for_each_hand", 2);
        node.put("rank_scores", scores);
        return node;
    }

    private static JMObject<JMNode> payout() {
        JMObject<JMNode> node = new JMBasicObject<>();
        // Ratios of win to stake: a regular win pays 1:1, a blackjack 3:2 and insurance 2:1.
        node.put("regular", "1:1");
        node.put("blackjack", "3:2");
        node.put("insurance", "2:1");
        return node;
    }

    private static JMObject<JMNode> table() {
        JMObject<JMNode> player = new JMBasicObject<>();
        player.put("id", PLAYER);
        player.put("main_hand", MAIN_HAND);
        player.put("main_bet_place", MAIN_BET);
        player.put("split_hand", 12);
        player.put("split_bet_place", 2);
        JMObject<JMNode> dealer = new JMBasicObject<>();
        dealer.put("id", 0);
        dealer.put("hand", DEALER_HAND);
        JMObject<JMNode> insurance = new JMBasicObject<>();
        insurance.put("type", "insurance");
        insurance.put("bet_place", 20);
        JMObject<JMNode> node = new JMBasicObject<>();
        // One player seat with a main and a split hand, the dealer, and an insurance bet place
        // outside the player seats. Only bet place 1 takes bets from the player.
        node.put("players", new JMBasicArray<JMNode>(player));
        node.put("dealer", dealer);
        node.put("non_player_bet_places", new JMBasicArray<JMNode>(insurance));
        node.put("interactive_bet_places", new JMNumberArray(MAIN_BET));
        return node;
    }

    private static CardModel card(String suit, String rank) {
        // Written with its full name because Card is already imported as the table widget used for
        // ranks.
        com.bralevo.casino.common.types.game.response.Card serverCard = new com.bralevo.casino.common.types.game.response.Card();
        serverCard.setSuit(suit);
        serverCard.setRank(rank);
        return new CardModel(serverCard);
    }

    private IBjEngine engine() {
        // Only getModel and getBalanceManager are answered. Any other engine method throws with
        // its name, so a test fails at once if the code under test calls more than these two.
        return (IBjEngine) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IBjEngine.class},
                new java.lang.reflect.InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
                        if ("getModel".equals(method.getName())) {
                            return engineModel;
                        }
                        if ("getBalanceManager".equals(method.getName())) {
                            return balance;
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    @Test
    public void playsHandDealtByServerAndSettlesIt() {
        // 100 lies within the 10 to 500 limits and under the 1000 balance, so the check passes.
        // The second argument is 0.
        assertEquals(BetActionResult.OK, engineModel.checkAddBet(100L, 0L));
        // The chip on the bet place and the model's total bet are updated separately, so both
        // calls are made.
        engineModel.getBetPlace(MAIN_BET).addBet(ChipData.regular(100));
        engineModel.addTotalBet(100L);

        Proxy proxy = new Proxy();
        Round round = new Round();
        BjRoundProcessor processor = new BjRoundProcessor(engine(), proxy);
        processor.configure(new DelayedHandler(), round);
        // configure must come before deal so that the processor has the round controller that
        // receives the deal.
        processor.deal();

        // Five seats are always sent, the empty ones first.
        assertEquals(Arrays.asList(0L, 0L, 0L, 0L, 100L), proxy.regularBets);
        // The processor staked the main bet through the balance manager.
        assertEquals(100L, balance.placed);

        // Completing the captured callback stands in for the server's answer. The cards then reach
        // Round.onDeal: 10 of hearts and 9 of diamonds go to the player, and 10 of spades goes to
        // the dealer.
        proxy.deal.onSuccess(Arrays.asList(card("h", "10"), card("s", "10"), card("d", "9")));
        assertEquals(3, round.dealt.size());
        // The player's two cards, 10 and 9, give 19.
        assertEquals(19, engineModel.getHand(MAIN_HAND).getScore().getPoints());

        processor.stand();
        // Only the sent action id is checked, because this proxy never answers inputs.
        assertTrue(proxy.inputs.contains(BjRoundProcessor.STAND));

        // The dealer draws to 17 and the player's 19 wins even money plus the stake.
        engineModel.addCard(card("c", "7"), DEALER_HAND);
        // The dealer's 10 + 7 = 17 reaches the stand score of 17, and the player's 19 beats it:
        // stake 100 + 100 at 1:1 = 200.
        WinCalculator calculator = new WinCalculator(engineModel, balance);
        calculator.calculateResults();
        assertEquals(200L, balance.getCurrentWin());
        assertEquals("win", engineModel.getHand(MAIN_HAND).getScore().getResult());
    }

    @Test
    public void dealerBlackjackBeatsTwentyOne() {
        engineModel.getBetPlace(MAIN_BET).addBet(ChipData.regular(100));
        engineModel.addTotalBet(100L);
        // The player reaches 21 with three cards, 7 + 4 + 10.
        engineModel.addCard(card("h", "7"), MAIN_HAND);
        engineModel.addCard(card("s", "4"), MAIN_HAND);
        engineModel.addCard(card("d", "K"), MAIN_HAND);
        // The dealer's ace (11) and queen (10) also make 21, but with two cards, which is
        // blackjack.
        engineModel.addCard(card("c", "A"), DEALER_HAND);
        engineModel.addCard(card("c", "Q"), DEALER_HAND);

        new WinCalculator(engineModel, balance).calculateResults();

        // A loss returns nothing, not even the stake.
        assertEquals(0L, balance.getCurrentWin());
        assertEquals("loss", engineModel.getHand(MAIN_HAND).getScore().getResult());
    }

    @Test
    public void twoBlackjacksPushAndPayNothingOnTop() {
        engineModel.getBetPlace(MAIN_BET).addBet(ChipData.regular(100));
        engineModel.addTotalBet(100L);
        // Both sides hold ace plus ten-value card, so both have blackjack.
        engineModel.addCard(card("h", "A"), MAIN_HAND);
        engineModel.addCard(card("s", "K"), MAIN_HAND);
        engineModel.addCard(card("c", "A"), DEALER_HAND);
        engineModel.addCard(card("c", "Q"), DEALER_HAND);

        WinCalculator calculator = new WinCalculator(engineModel, balance);
        calculator.calculateResults();

        Score score = engineModel.getHand(MAIN_HAND).getScore();
        assertEquals("push", score.getResult());
        // A push returns only the 100 stake as current win.
        assertEquals(100L, balance.getCurrentWin());
        // Nothing is added on top of the stake for a pushed bet.
        assertEquals(0L, calculator.getWinBetToAdd(score, MAIN_BET));
    }
}
