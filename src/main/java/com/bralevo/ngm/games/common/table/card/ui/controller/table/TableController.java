/*
 * Owns the visible table: hand panels keyed by hand id, the bet place widgets and the chips panel.
 * Cards go through putCard, which adds each one to the engine model's hand and to the matching
 * panel, keeping model and screen in step. Dealing takes two steps: prepareDealing lays the
 * server's cards out as hand id and card pairs, then dealCard plays them as a timed sequence and
 * hands control to GameFlowController.playHand. Several side bet, restore and focus methods are
 * empty or run their callback at once.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.table;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.config.item.AnimationsConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.player.CardModel;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.model.player.PlayerHand;
import com.bralevo.ngm.games.common.table.card.model.player.Score;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.win.IWinAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.gameflow.IGameFlowController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.utils.UiUtils;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.games.common.table.card.ui.widget.HandPanel;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.IChipsPanel;
import com.bralevo.ngm.games.common.table.ui.widget.Card;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;
import com.bralevo.ngm.games.common.table.ui.widget.ImageCard;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card table: the cards dealt into the model's hands and onto their hand panels, one every
 * card deal duration, the bet places' chips and the chips panel's selected chip. Every player is
 * on the screen at once, so focusing a player needs no move.
 */
public class TableController extends BaseDynamicController implements ITableController {

    protected final EngineModel engineModel = BjGame.engine().getModel();
    protected final RulesConfig rulesConfig = BjGame.configItem("rules");
    /**
     * The pause after each dealt card, in dealCard, dealSingleCard and split.
     */
    protected final int cardDealDuration = BjGame.<AnimationsConfig>configItem("animations").getCardDealDuration();

    protected final Map<Integer, HandPanel> handPanels = new HashMap<>();
    /**
     * Filled by prepareDealing and emptied by dealCard; each entry pairs a hand id with the card
     * that goes to it, in dealing order.
     */
    protected final List<Map.Entry<Integer, Card>> dealing = new ArrayList<>();
    protected Map<Integer, BjBetPlaceWidget> betWidgets;
    protected List<BjBetPlaceWidget> betPlaces;
    protected IChipsPanel chipsPanel;
    protected IWinAnimator winAnimator;
    protected IGameFlowController gameFlowController;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        for (HandPanel handPanel : view.hands()) {
            handPanels.put(handPanel.getHandId(), handPanel);
            // Each panel is bound to the score of the model's hand with its id, so every panel's
            // hand id must exist in the model.
            handPanel.init(engineModel.getHand(handPanel.getHandId()).getScore());
        }
        betPlaces = view.betPlaces();
        betWidgets = UiUtils.collectBetPlaceWidgets(betPlaces);
        chipsPanel = view.chipsPanel();
        // The chips panel starts with the configured coin sizes and the rules' selected index.
        chipsPanel.init(BjGame.config().getCoinSizes(), rulesConfig.getOnlineSelectedIndex());
        winAnimator = (IWinAnimator) animators.get("win");
        gameFlowController = (IGameFlowController) controllers.get(IGameFlowController.TYPE);
    }

    /**
     * The server's order of the deal: each betting seat's first card, in the order the bets went
     * to the server, then each one's second card, then the dealer's face up card.
     */
    @Override
    public void prepareDealing(List<CardModel> deal) {
        List<Player> seats = new ArrayList<>();
        for (Player player : engineModel.collectBettingPlayers()) {
            // With "reverse" each betting player goes to the front, which reverses the seat order;
            // any other value keeps the model's order.
            if ("reverse".equals(rulesConfig.getDealBetsOrder())) {
                seats.add(0, player);
            } else {
                seats.add(player);
            }
        }
        dealing.clear();
        int next = 0;
        // Two passes over the seats take the first 2 × seats cards, so the deal must hold at least
        // that many or get throws. Example: seats A and B and five cards give A, B, A, B, and the
        // fifth goes to the dealer.
        for (int round = 0; round < 2; round++) {
            for (Player player : seats) {
                dealing.add(new HashMap.SimpleEntry<Integer, Card>(player.getMainHand().getId(), deal.get(next++)));
            }
        }
        // Whatever is left after the two passes goes to the dealer's hand, in the server's order.
        for (; next < deal.size(); next++) {
            dealing.add(new HashMap.SimpleEntry<Integer, Card>(engineModel.getDealer().getHand().getId(), deal.get(next)));
        }
    }

    /** Deals the prepared cards one after the other, then the game flow plays the first hand. */
    @Override
    public void dealCard(int playerId) {
        // Bet places are disabled for the deal; onDealFinished, called from finishRound, enables
        // them again.
        onDealStart();
        Animation.Sequence sequence = new Animation.Sequence();
        // Each card is an action followed by a card deal duration, so the last card also gets its
        // full pause before playHand.
        for (final Map.Entry<Integer, Card> card : dealing) {
            sequence.addAction(new Runnable() {
                @Override
                public void run() {
                    putCard(card.getKey(), card.getValue());
                }
            });
            sequence.addDelay(cardDealDuration);
        }
        // Emptying the list here leaves the sequence intact, since each action holds its own
        // entry.
        dealing.clear();
        setEndAction(sequence, new Runnable() {
            @Override
            public void run() {
                gameFlowController.playHand();
            }
        });
        sequence.start();
    }

    @Override
    public void dealSingleCard(int playerId, int handId, Card card, Runnable action) {
        // The card is on the table at once; only the callback waits a card deal duration.
        putCard(handId, card);
        Animation.Sequence sequence = new Animation.Sequence(new Animation.Delay(cardDealDuration));
        setEndAction(sequence, action);
        sequence.start();
    }

    protected void putCard(int handId, Card card) {
        // Every card goes to the model's hand and to its panel, keeping the two in step; the hand
        // id must have a panel.
        engineModel.addCard(card, handId);
        handPanels.get(handId).addCard(new ImageCard(card));
    }

    @Override
    public void hitDealer(List<Card> cards) {
        // All cards are put at once, with no delay and no callback.
        for (Card card : cards) {
            putCard(engineModel.getDealer().getHand().getId(), card);
        }
    }

    /**
     * The main hand's second card goes to the split hand, with the split bet beside the main one;
     * the server's two cards then go one to each hand.
     */
    @Override
    public void split(int playerId, List<Card> cards, final Runnable animationFinishedAction) {
        Player player = engineModel.getPlayer(playerId);
        // The model splits first, so the split hand and its bet place exist before the panels and
        // widgets are read.
        player.split();
        HandPanel mainPanel = handPanels.get(player.getMainHand().getId());
        HandPanel splitPanel = handPanels.get(player.getSplitHand().getId());
        // The main panel's own card moves over rather than a new one being drawn, and the main
        // panel is laid out again for its single card.
        splitPanel.addCard(mainPanel.split());
        mainPanel.updateLayout();
        int splitBetId = player.getSplitHand().getBetPlace().getId();
        betWidgets.get(splitBetId).setBet(engineModel.getBetPlace(splitBetId).getBetUnit(), true);
        // Of the server's cards, index 0 goes to the main hand and index 1 to the split hand; the
        // list needs at least two.
        putCard(player.getMainHand().getId(), cards.get(0));
        putCard(player.getSplitHand().getId(), cards.get(1));
        Animation.Sequence sequence = new Animation.Sequence(new Animation.Delay(cardDealDuration));
        setEndAction(sequence, animationFinishedAction);
        sequence.start();
    }

    @Override
    public void showBust(int playerId, int handId) {
        PlayerHand hand = (PlayerHand) engineModel.getHand(handId);
        // The result is set to LOSS on the model's score before the bust animation starts for the
        // hand's bet place.
        hand.getScore().setResult(Score.Result.LOSS);
        winAnimator.createBustAnimation(hand.getBetPlace().getId(), null).start();
    }

    @Override
    public void collectWin(List<Integer> participatedPlayersId, Runnable collectWinFinishedAction) {
        winAnimator.createCollectWinAnimation(participatedPlayersId, collectWinFinishedAction).start();
    }

    @Override
    public void clearHand(int playerId) {
        Player player = engineModel.getPlayer(playerId);
        handPanels.get(player.getMainHand().getId()).clear();
        handPanels.get(player.getSplitHand().getId()).clear();
    }

    /** Takes the last round's cards off the table and out of the hands. */
    @Override
    public void clear() {
        for (HandPanel handPanel : handPanels.values()) {
            handPanel.clear();
            handPanel.hideScore();
        }
        engineModel.clear();
    }

    @Override
    public void deactivateAndSwitchHandFocus(int handId, boolean focusNeeded) {
        HandPanel handPanel = handPanels.get(handId);
        // A hand without a panel is skipped.
        if (handPanel != null) {
            handPanel.setActive(false);
        }
    }

    @Override
    public void activateAndSwitchHandFocus(int handId, boolean focusNeeded) {
        HandPanel handPanel = handPanels.get(handId);
        if (handPanel != null) {
            handPanel.setActive(true);
        }
    }

    @Override
    public void focusPlayer(int playerId, Runnable focusFinishedAction) {
        // Every player is visible, so the callback runs at once.
        focusFinishedAction.run();
    }

    @Override
    public void restoreLostDoubleBet(int playerId) {
        // The widget of the player's current bet is redrawn from the model's bet unit.
        int betId = engineModel.getPlayer(playerId).getCurrentBet().getId();
        betWidgets.get(betId).setBet(engineModel.getBetPlace(betId).getBetUnit(), true);
    }

    @Override
    public void updateScore(int playerId) {
        Player player = engineModel.getPlayer(playerId);
        // Both the main and the split panel are updated, whether or not the player has split.
        handPanels.get(player.getMainHand().getId()).updateScore();
        handPanels.get(player.getSplitHand().getId()).updateScore();
    }

    /** The table has no side bets, so no seat has one without its main bet. */
    @Override
    public void showEmptyMainBetPopup(List<BjBetPlaceWidget> betPlaces) {
    }

    /** A blackjack is paid with the round's results, when the dealer's hand is known. */
    @Override
    public void showEarlyWin(int playerId, int handId, Runnable showWinFinishedAction) {
        showWinFinishedAction.run();
    }

    /** The table shows no restored round. */
    @Override
    public void updateRestoredTable() {
    }

    @Override
    public void showSideBetsWin(Player player, Runnable winFinishedAction) {
        showSideBetsWin(player, winFinishedAction, false);
    }

    /** The table has no side bets. */
    @Override
    public void showSideBetsWin(Player player, Runnable winFinishedAction, boolean isInsuranceControllerProcess) {
        winFinishedAction.run();
    }

    @Override
    public void onDealStart() {
        setBetsEnabled(false);
    }

    @Override
    public void onDealFinished() {
        setBetsEnabled(true);
    }

    /** The table has no side bets. */
    @Override
    public void animateSideBets(boolean start) {
    }

    @Override
    public void showHandWin(int playerId, int handId, int win) {
        // Only the hand's score is refreshed.
        handPanels.get(handId).updateScore();
    }

    /** The round's cards stay on the table until the next deal clears them. */
    @Override
    public void prepareClearHands() {
    }

    @Override
    public void showLastBets(boolean visible) {
        for (BjBetPlaceWidget betPlace : betPlaces) {
            betPlace.showLastBet(visible);
        }
    }

    @Override
    public Chip getSelectedChipCopy() {
        return chipsPanel.getSelectedChipCopy();
    }

    @Override
    public ChipData getSelectedChipData() {
        return chipsPanel.getSelectedChipData();
    }

    /** Each bet place keeps its bet as the last one, shown while no new bet is placed. */
    @Override
    public void saveBets() {
        for (BjBetPlaceWidget betPlace : betPlaces) {
            // Widgets whose bet id has no bet place in the model are skipped.
            if (engineModel.getBetPlace(betPlace.getBetId()) != null) {
                betPlace.saveLastBet(engineModel.getBet(betPlace.getBetId()));
            }
        }
    }

    @Override
    public void setBetsEnabled(boolean enabled) {
        for (BjBetPlaceWidget betPlace : betPlaces) {
            // Shared by onDealStart and onDealFinished, which switch every bet place together.
            betPlace.setDisabled(!enabled);
        }
    }

    @Override
    public void hideBetPlaces(List<Integer> betIds, boolean animate) {
        for (Integer betId : betIds) {
            // Each listed widget is hidden at once.
            betWidgets.get(betId).setVisible(false);
        }
    }

    protected void setEndAction(Animation animation, final Runnable endAction) {
        // Runs the end action when the animation reports its end; dealCard, dealSingleCard and
        // split chain the flow on through it.
        animation.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onEnd() {
                endAction.run();
            }
        });
    }
}
