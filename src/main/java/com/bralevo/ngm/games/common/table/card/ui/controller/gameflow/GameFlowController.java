/*
 * Drives the round after the deal over the shared engine model. The table controller's deal ends
 * in playHand, each hand goes to the score or action controller, and play returns through
 * playNextHand until switchToNextActivePlayer reaches the dealer. The dealer's turn needs the
 * server's finish notification, which may come before or after the last player's hand; finish and
 * dealerWaiting let either order resume the dealer's turn exactly once. Settlement builds one
 * animation sequence of hand results that ends in finishRound, which credits the win and resets
 * the model and widgets for the next bets.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.gameflow;

import com.bralevo.casino.common.types.game.mhbj.response.BlackJackFinishInfo;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackFinishNotification;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.context.Network;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.config.item.AnimationsConfig;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.engine.IBjEngine;
import com.bralevo.ngm.games.common.table.card.model.engine.calculator.IWinCalculator;
import com.bralevo.ngm.games.common.table.card.model.engine.calculator.WinCalculator;
import com.bralevo.ngm.games.common.table.card.model.player.CardModel;
import com.bralevo.ngm.games.common.table.card.model.player.Hand;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.model.player.PlayerHand;
import com.bralevo.ngm.games.common.table.card.model.player.Score;
import com.bralevo.ngm.games.common.table.card.model.state.BjGameState;
import com.bralevo.ngm.games.common.table.card.net.roundprocessor.BjRoundProcessor;
import com.bralevo.ngm.games.common.table.card.net.roundprocessor.IBjRoundProcessor;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.chips.IChipsAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.win.IWinAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.action.IActionController;
import com.bralevo.ngm.games.common.table.card.ui.controller.bet.IBetController;
import com.bralevo.ngm.games.common.table.card.ui.controller.betpanel.IBetPanelController;
import com.bralevo.ngm.games.common.table.card.ui.controller.buttons.IButtonsController;
import com.bralevo.ngm.games.common.table.card.ui.controller.notify.INotifyController;
import com.bralevo.ngm.games.common.table.card.ui.controller.score.IScoreController;
import com.bralevo.ngm.games.common.table.card.ui.controller.table.ITableController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.utils.UiUtils;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.games.common.table.card.ui.widget.StubMessagePanel;
import com.bralevo.ngm.games.common.table.ui.widget.WinPanel;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Leads the round: when the dealer shows an ace, each betting player is first asked for
 * insurance; then hand by hand, player by player (the insurance answer goes to the server as the
 * player's turn comes); then the dealer's turn with the cards of the server's end of the round
 * (BlackJackFinishNotification, which comes with the answer to the last input), the hands settled
 * by the WinCalculator, the win credited and the table ready for the next bets.
 */
public class GameFlowController extends BaseDynamicController implements IGameFlowController {

    protected final IBjEngine engine = BjGame.engine();
    protected final EngineModel engineModel = engine.getModel();
    protected final BjGameState gameState = BjGame.state();
    protected final IBjRoundProcessor roundProcessor = BjGame.roundProcessor();
    /**
     * Built here over the same model and balance manager as the engine; settle registers the
     * blackjack wins, runs calculateResults and reads each hand's and the insurance's win from it.
     */
    protected final IWinCalculator winCalculator = new WinCalculator(engineModel, engine.getBalanceManager());
    /**
     * The gather cards duration is reused as the pause after each hand's result in settle and as
     * part of the closing pause.
     */
    protected final int resultDelay = BjGame.<AnimationsConfig>configItem("animations").getGatherCardsDuration();

    protected IActionController actionController;
    protected IBetController betController;
    protected IBetPanelController betPanelController;
    protected IButtonsController buttonsController;
    protected INotifyController notifyController;
    protected IScoreController scoreController;
    protected ITableController tableController;
    protected IWinAnimator winAnimator;
    protected IChipsAnimator chipsAnimator;
    protected Map<Integer, BjBetPlaceWidget> betWidgets;
    protected WinPanel winPanel;
    protected StubMessagePanel messagePanel;

    /** The server's end of the round, once it came; the dealer's turn waits for it. */
    protected BlackJackFinishInfo finish;
    /**
     * Set when playDealer ran before the finish notification came; onFinish clears it and restarts
     * the dealer's turn, so that turn is played once.
     */
    protected boolean dealerWaiting;
    /** The player whose hands are in play (their first hand taken), none during the insurance offers. */
    protected int playingPlayerId = -1;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        actionController = (IActionController) controllers.get(IActionController.TYPE);
        betController = (IBetController) controllers.get(IBetController.TYPE);
        betPanelController = (IBetPanelController) controllers.get(IBetPanelController.TYPE);
        buttonsController = (IButtonsController) controllers.get(IButtonsController.TYPE);
        notifyController = (INotifyController) controllers.get(INotifyController.TYPE);
        scoreController = (IScoreController) controllers.get(IScoreController.TYPE);
        tableController = (ITableController) controllers.get(ITableController.TYPE);
        winAnimator = (IWinAnimator) animators.get("win");
        chipsAnimator = (IChipsAnimator) animators.get("chips");
        // Bet widgets keyed by bet place id, used in settle to find the widget of a hand's bet
        // place and of the insurance bet place.
        betWidgets = UiUtils.collectBetPlaceWidgets(view.betPlaces());
        winPanel = view.winPanel();
        messagePanel = view.messagePanel();
        // registered before any input (the message type must be known before it comes); it ends every round
        Network.registerEventHandler(new IEventHandler<BlackJackFinishNotification>() {
            @Override
            public void onEvent(final BlackJackFinishNotification notification) {
                // The notification is handed on through Project.runLater rather than handled
                // inside the network callback, so onFinish runs later with the rest of the flow's
                // work.
                Project.runLater(new Runnable() {
                    @Override
                    public void run() {
                        onFinish(notification.getData());
                    }
                });
            }
        }, BlackJackFinishNotification.class);
    }

    @Override
    public void onShow() {
        // The same prompt finishRound puts back at the end of each round.
        messagePanel.setMessage("message.place_your_bets");
    }

    /** The next active player's turn; past the last one, the dealer's. */
    @Override
    public void switchToNextActivePlayer() {
        // Only the main hand is set here; playHand calls switchToNextHand once for each newly
        // current player before a hand is played.
        if (engineModel.hasNextActivePlayer()) {
            Player player = engineModel.getPlayer(engineModel.nextActivePlayerId());
            engineModel.setCurrentPlayerId(player.getId());
            engineModel.setCurrentActiveHand(player.getMainHand());
        } else {
            // Past the last active player the dealer becomes current, which playHand detects
            // through isDealerActive.
            engineModel.setCurrentPlayerId(engineModel.getDealerId());
            engineModel.setCurrentActiveHand(engineModel.getDealer().getHand());
        }
    }

    @Override
    public void playHand() {
        // The dealer check comes first, so the insurance and hand steps below only ever see a
        // player.
        if (engineModel.isDealerActive()) {
            playDealer();
            return;
        }
        Player player = engineModel.getCurrentPlayer();
        boolean dealerAce = engineModel.getDealer().getHand().getScore().isFirstCardAce();
        // Only a player who has not answered insurance yet (NONE) opens the insurance pass, and
        // only when it is not already open; once open, the branch below handles the offer.
        if (dealerAce && player.getInsuranceActionId() == BjRoundProcessor.NONE && !"insurance".equals(gameState.getDealState())) {
            gameState.setDealState("insurance");
        }
        // While the state is "insurance" no hand is played: the action controller is asked about
        // insurance for this player, and playNextHand walks the players while the state stays
        // "insurance".
        if ("insurance".equals(gameState.getDealState())) {
            actionController.checkInsurance();
            return;
        }
        // Must run once per player: the first time a player comes up outside the insurance pass,
        // switchToNextHand takes their first hand, and later hands come from playNextHand.
        // Example: after the insurance pass player 3 becomes current while playingPlayerId is -1,
        // so it becomes 3 and the hand switches; a second playHand for player 3 skips this.
        if (playingPlayerId != player.getId()) {
            playingPlayerId = player.getId();
            engineModel.switchToNextHand();
        }
        // With a dealer ace the player's insurance answer goes to the server as their turn starts,
        // together with whether the main hand is a blackjack; only once the action id reads
        // INSURANCE_SENT does the hand go to the score controller. Without an ace the hand is
        // scored at once.
        if (dealerAce && player.getInsuranceActionId() != BjRoundProcessor.INSURANCE_SENT) {
            roundProcessor.insurance(player.getInsuranceActionId(), player.getMainHand().getScore().isBlackjack());
        } else {
            scoreController.processScore();
        }
    }

    /** After the insurance offers, play starts again from the first player. */
    @Override
    public void playNextHand() {
        // No hand is deactivated or switched while offers go round; after the last player the
        // state turns to "deal" and updateActivePlayers refreshes the list before
        // switchToNextActivePlayer starts the second pass.
        if ("insurance".equals(gameState.getDealState())) {
            if (engineModel.hasNextActivePlayer()) {
                switchToNextActivePlayer();
            } else {
                gameState.setDealState("deal");
                engineModel.updateActivePlayers();
                switchToNextActivePlayer();
            }
            playHand();
            return;
        }
        // The finished hand loses focus and the player's next hand is taken; a null hand means the
        // player has none left, so the next active player, or the dealer, follows.
        tableController.deactivateAndSwitchHandFocus(engineModel.getCurrentActiveHand().getId(), false);
        engineModel.switchToNextHand();
        if (engineModel.getCurrentActiveHand() == null) {
            switchToNextActivePlayer();
        }
        playHand();
    }

    /**
     * The notification may come while players still play, when it is only stored, or after
     * playDealer found finish empty, when it resumes the dealer's turn.
     */
    protected void onFinish(BlackJackFinishInfo info) {
        finish = info;
        if (dealerWaiting) {
            dealerWaiting = false;
            playDealer();
        }
    }

    /** The dealer's turn: the cards the server drew for the dealer after the first, one by one. */
    protected void playDealer() {
        // Reset so that the next round's first player again gets switchToNextHand in playHand.
        playingPlayerId = -1;
        buttonsController.setButtonsVisible(false);
        notifyController.clearMessagePanel();
        // Without the server's end of the round the dealer's turn stops here, and onFinish picks
        // it up.
        if (finish == null) {
            dealerWaiting = true;
            return;
        }
        List<CardModel> cards = new ArrayList<>();
        for (com.bralevo.casino.common.types.game.response.Card card : finish.getDealerCards()) {
            cards.add(new CardModel(card));
        }
        // The server lists all of the dealer's cards; those already in the dealer's hand from the
        // deal are skipped. Example: one card in hand and four listed, so the cards at indices 1
        // to 3 are dealt; with as many in hand as listed the list is empty and the round settles
        // at once.
        dealDealerCards(cards.subList(engineModel.getDealer().getHand().getCards().size(), cards.size()));
    }

    protected void dealDealerCards(final List<CardModel> cards) {
        // The empty list ends the recursion; each card is dealt by the table controller, whose end
        // action deals the rest, so cards come one per card deal duration and settle runs after
        // the last.
        if (cards.isEmpty()) {
            settle();
            return;
        }
        Hand dealerHand = engineModel.getDealer().getHand();
        tableController.dealSingleCard(engineModel.getDealerId(), dealerHand.getId(), cards.get(0), new Runnable() {
            @Override
            public void run() {
                dealDealerCards(cards.subList(1, cards.size()));
            }
        });
    }

    /** Settles each hand against the dealer's and shows its result: the won chips come, the lost ones go. */
    protected void settle() {
        // Blackjack wins are registered on each betting player's main hand before
        // calculateResults, so they count in its total.
        for (Player player : engineModel.collectBettingPlayers()) {
            winCalculator.addBlackjackWin(player.getId(), player.getMainHand().getId());
        }
        long win = winCalculator.calculateResults();
        // A total that differs from the server's is only logged; the round goes on, and
        // finishRound credits the balance manager's current win.
        if (win != finish.getTotalWin()) {
            Logger.error("[GameFlowController] the round's win " + win + " is not the server's " + finish.getTotalWin());
        }
        // One sequence holds every result, so they play one after another and finishRound runs
        // only after the last.
        Animation.Sequence results = new Animation.Sequence();
        for (Player player : engineModel.collectBettingPlayers()) {
            for (PlayerHand hand : Arrays.asList(player.getMainHand(), player.getSplitHand())) {
                addHandResult(results, player.getId(), hand);
            }
        }
        // The insurance win is read while the sequence is built, after calculateResults, and shown
        // as one more action after the hand results.
        if (engineModel.getInsuranceBetPlace().hasBet()) {
            final BjBetPlaceWidget insurance = betWidgets.get(engineModel.getInsuranceBetId());
            final long insuranceWin = winCalculator.getInsuranceWin();
            results.addAction(new Runnable() {
                @Override
                public void run() {
                    winAnimator.animateInsuranceBet(insurance, insuranceWin, null);
                }
            });
        }
        // The closing pause adds two chip move durations to the result delay. Example: two
        // resulting hands with result delay d and chip move m give pauses of d, d and d + 2m
        // before finishRound.
        results.addDelay(resultDelay + 2 * chipsAnimator.getMoveChipDuration());
        results.addAction(new Runnable() {
            @Override
            public void run() {
                finishRound();
            }
        });
        results.start();
    }

    protected void addHandResult(Animation.Sequence results, final int playerId, PlayerHand hand) {
        final Score score = hand.getScore();
        final BjBetPlaceWidget betPlace = betWidgets.get(hand.getBetPlace().getId());
        // Hands without a bet, bust hands, whose loss ScoreController already showed through
        // showBust, and pushes add nothing, not even a delay.
        if (!hand.getBetPlace().hasBet() || score.isBust() || score.isPush()) {
            return;
        }
        // An empty end action, since the sequence's own delays pace the results rather than each
        // animation's end.
        final Runnable none = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Only WIN and BLACKJACK count as won; any other result is shown as a loss.
        final boolean won = Score.Result.WIN.equals(score.getResult()) || Score.Result.BLACKJACK.equals(score.getResult());
        // Read while the sequence is built, after calculateResults has run in settle.
        final long betWin = winCalculator.getWinBetToAdd(score, hand.getBetPlace().getId());
        results.addAction(new Runnable() {
            @Override
            public void run() {
                (won ? winAnimator.createHandWinAnimation(playerId, null, betPlace, betWin, none)
                        : winAnimator.createHandLossAnimation(playerId, null, betPlace, null, none)).start();
            }
        });
        results.addDelay(resultDelay);
    }

    /**
     * The win goes to the balance; the round's bets are taken off and kept as the last ones. The
     * platform's game menu (and with it the device's back) comes up again, and the game is no longer
     * busy, so the platform gives it the server's balance again.
     */
    protected void finishRound() {
        // The current win is read before creditWin is called, and that value goes to the win
        // panel.
        long win = engine.getBalanceManager().getCurrentWin();
        engine.getBalanceManager().creditWin();
        winPanel.setWin(win);
        // Cleared so the next round's dealer turn waits for that round's own notification.
        finish = null;
        // The bet ids are taken once and given to both the engine and the bet controller, so both
        // clear the same bets.
        List<Integer> allBets = engineModel.getAllBets();
        engine.clearBets(allBets);
        engineModel.restoreTotalBet(0L);
        engineModel.getDoubleBetUnit().clearBet();
        engineModel.getPlayersInsuranceBet().clear();
        engineModel.clearActivePlayers();
        betController.clearBets(allBets);
        // With "after_deal", ScoreController.processScoreWithoutVoice shows the bet buttons
        // instead of hand buttons.
        gameState.setDealState("after_deal");
        tableController.showLastBets(true);
        tableController.onDealFinished();
        betPanelController.update();
        buttonsController.update();
        buttonsController.setDisabled(false);
        buttonsController.setButtonsVisible(true);
        messagePanel.setMessage("message.place_your_bets");
        GameContext.cp().sendSetUiElementsStateRequest(true, true);
        GameContext.cp().sendGameBusyRequest(false);
    }

    @Override
    public void destroy() {
        // Removes the finish handler registered in initInternal before the base class tears down.
        Network.clearMessageHandlers(BlackJackFinishNotification.class);
        super.destroy();
    }
}
