/*
 * Runs a blackjack round between the round controller and the server proxy. Every action that adds
 * money first debits the platform balance, then sends its input through the proxy, and reports
 * either a controller success callback or onInputError. Deal sends the oldest queued cheat, places
 * the regular bet, sends the main bets padded to the server's seat count, and then hands the dealt
 * cards to the controller on the UI thread. configure must run before any action, because
 * roundController and roundHandler stay null until it does.
 */
package com.bralevo.ngm.games.common.table.card.net.roundprocessor;

import com.bralevo.casino.common.types.game.mhbj.response.BlackJackInputResultInfo;
import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipRequestData;
import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipsRequestData;
import com.bralevo.casino.gateway.game.messages.mhbj.BlackJackInputResultResponse;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.ui.animation.DelayedHandler;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.engine.IBjEngine;
import com.bralevo.ngm.games.common.table.card.model.player.CardModel;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.net.proxy.IBjProxy;
import com.bralevo.ngm.games.common.table.card.ui.controller.round.IRoundController;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.ui.widget.Card;
import com.bralevo.ngm.games.common.table.ui.widget.GoldenChipsPanel;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BjRoundProcessor implements IBjRoundProcessor {

    /**
     * These are action ids sent to the server through the proxy. NONE means that no input is sent.
     */
    public static final int NONE = -1;
    public static final int INSURANCE_SENT = -2;
    public static final int HIT = 2;
    public static final int STAND = 3;
    public static final int DOUBLE = 4;
    public static final int SPLIT = 5;
    public static final int INSURANCE_YES = 8;
    public static final int INSURANCE_NO = 10;
    public static final int CASHBACK = 16;
    /**
     * The server takes bets for this many seats. When there are fewer players, zero bets fill the
     * leading seats.
     */
    protected static final int serverPlayersCount = 5;


    /**
     * Cheats wait here in FIFO order, and each deal sends one.
     */
    protected final List<String> cheats = new LinkedList<String>();
    protected final EngineModel engineModel;
    protected final IBjProxy proxy;
    protected final IBjEngine engine;
    protected DelayedHandler roundHandler;
    protected IRoundController roundController;
    protected RulesConfig rulesConfig;

    public BjRoundProcessor(IBjEngine engine, IBjProxy proxy) {
        rulesConfig = (RulesConfig) BjGame.config().getConfigItem("rules");
        this.engine = engine;
        this.proxy = proxy;
        this.engineModel = engine.getModel();
    }

    @Override
    public IBjRoundProcessor configure(DelayedHandler roundHandler, IRoundController roundController) {
        this.roundHandler = roundHandler;
        this.roundController = roundController;
        // The proxy shares the round handler given here.
        this.proxy.configure(roundHandler);
        return this;
    }

    @Override
    public DelayedHandler getRoundHandler() {
        return roundHandler;
    }

    @Override
    public void deal() {
        // At most one cheat goes out per deal, oldest first, and before any bet.
        if (!cheats.isEmpty()) {
            sendCheat(cheats.remove(0));
        }
        // Captured once, so the deal reply compares against the same value that was debited.
        final long regularBet = engineModel.getRegularBet();
        placeBet(regularBet, new Callback<Void>() {

            @Override
            public void onSuccess(Void v) {
                // Bets are sent only after the balance change succeeds, and before the deal
                // request.
                sendBets();
                createAndSendDealRequest(regularBet);
            }

            @Override
            public void onFailure(Throwable throwable) {
                cancelRound(throwable);
            }
        });
    }

    protected void createAndSendDealRequest(final long regularBet) {
        proxy.sendDealRequest(new Callback<List<CardModel>>() {

            @Override
            public void onSuccess(final List<CardModel> result) {
                // next code to the ui thread...
                Project.runLater(new Runnable() {

                    @Override
                    public void run() {
                        // When the total bet differs from the regular bet, the platform's golden
                        // chips are set from the total GC map. For example, a regular bet of 10
                        // with a total of 10 skips this step.
                        if (regularBet != engineModel.getTotalBet()) {
                            GameContext.cp().setGoldenChips(engineModel.getTotalGcMap());
                        }
                        roundController.onDeal(result);
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On a failed deal, the regular bet is returned to the balance manager before the
                // round is cancelled.
                engine.getBalanceManager().returnBet(engineModel.getRegularBet());
                Logger.error("[BjRoundProcessor] Deal response error");
                cancelRound(throwable);
            }
        });
    }

    @Override
    public void doubleHand(final long regularBetAdded) {
        // Debits the extra bet, then sends DOUBLE. Only the first card in the reply is passed on.
        changeBetAndSendInput(regularBetAdded, DOUBLE, new Callback<BlackJackInputResultResponse>() {

            @Override
            public void onSuccess(BlackJackInputResultResponse result) {
                final Card card = new CardModel(result.getData().getCardsInfo().get(0));
                roundController.onDoubleHand(card);
            }

            @Override
            public void onFailure(Throwable throwable) {
                roundController.onInputError(DOUBLE);
            }
        });
    }

    @Override
    public void split(final long regularBetAdded) {
        changeBetAndSendInput(regularBetAdded, SPLIT, new Callback<BlackJackInputResultResponse>() {

            @Override
            public void onSuccess(BlackJackInputResultResponse result) {
                // Every card in the reply is converted, in the same order, for the split hands.
                final List<Card> cards = serverToGameCards(result.getData().getCardsInfo());
                roundController.onSplit(cards);
            }

            @Override
            public void onFailure(Throwable throwable) {
                roundController.onInputError(SPLIT);
            }
        });
    }

    /**
     * The balance is debited before the input is sent. If the debit is refused, no input is sent,
     * and the callback fails with the loss-limit exception, which double and split turn into
     * onInputError.
     */
    protected void changeBetAndSendInput(final long regularBetAdded, final int actionId,
            final Callback<BlackJackInputResultResponse> callback) {
        placeBet(regularBetAdded, new Callback<Void>() {

            @Override
            public void onSuccess(Void result) {
                proxy.sendInput(actionId, callback);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.debug("[RoundProcessor] Loss limits exceeded, canceling action: " + actionId);
                callback.onFailure(throwable);
            }
        });
    }

    @Override
    public void stand() {
        proxy.sendInput(STAND, new Callback<BlackJackInputResultResponse>() {

            @Override
            public void onSuccess(BlackJackInputResultResponse result) {
                roundController.onStand();
            }

            @Override
            public void onFailure(Throwable cause) {
                roundController.onInputError(STAND);
            }
        });
    }

    @Override
    public void hit() {
        proxy.sendInput(HIT, new Callback<BlackJackInputResultResponse>() {

            @Override
            public void onSuccess(BlackJackInputResultResponse result) {
                final Card card = new CardModel(result.getData().getCardsInfo().get(0));
                roundController.onHit(card);
            }

            @Override
            public void onFailure(Throwable cause) {
                roundController.onInputError(HIT);
            }
        });
    }

    /**
     * Only debits the balance and informs the controller. Nothing is sent to the proxy.
     */
    @Override
    public void localInsuranceAccept(final int insuranceBet, final int playerId) {
        placeBet(insuranceBet, new Callback<Void>() {

            @Override
            public void onSuccess(Void result) {
                roundController.onLocalInsuranceAccept(insuranceBet, playerId);
            }

            @Override
            public void onFailure(Throwable throwable) {
                roundController.onInputError(INSURANCE_YES);
            }
        });
    }

    /**
     * INSURANCE_YES is sent as it is. INSURANCE_NO becomes STAND when the hand is blackjack, and
     * otherwise nothing is sent, as with any other id. For example, insurance(INSURANCE_NO, false)
     * calls onInsuranceSuccess at once. Nothing is sent either when the current player is not
     * insurable.
     */
    @Override
    public void insurance(int actionId, boolean isBlackjack) {
        final int checkedActionId;
        switch (actionId) {
            case INSURANCE_YES:
                checkedActionId = actionId;
                break;
            case INSURANCE_NO:
                if (isBlackjack) {
                    checkedActionId = STAND;
                } else {
                    checkedActionId = NONE;
                }
                break;
            default:
                checkedActionId = NONE;
        }

        if (checkedActionId != NONE && engineModel.isCurrentPlayerInsurable()) {
            sendCheckedInsurance(checkedActionId);
        } else {
            roundController.onInsuranceSuccess();
        }
    }

    protected void sendCheckedInsurance(final int actionId) {
        sendInsurance(proxy, actionId, new Callback<DataResponseMessage>() {

            @Override
            public void onSuccess(DataResponseMessage result) {
                roundController.onInsuranceSuccess();
            }

            @Override
            public void onFailure(Throwable cause) {
                // The failure is reported as INSURANCE_YES even when STAND was the input sent.
                roundController.onInputError(INSURANCE_YES);
            }
        });
    }

    protected <I extends DataResponseMessage> void sendInsurance(IBjProxy proxy, final int actionId,
            final Callback<I> callback) {
        // Hidden input is used while the last player with user actions is at or after the current
        // player. For example, last 3 and current 1 gives hidden input, while last 0 and current 2
        // gives normal input.
        if (engineModel.getLastPlayerWithUserActions() >= engineModel.getCurrentPlayerId()) {
            proxy.sendHiddenInput(actionId, callback);
        } else {
            proxy.sendInput(actionId, callback);
        }
    }

    protected void sendBets() {
        // The two lists are parallel, so index i in each belongs to the same seat.
        List<Long> mainRegularBets = new ArrayList<Long>();
        List<GoldenChipsRequestData> mainGoldenBets = new ArrayList<GoldenChipsRequestData>();

        addMainBets(mainRegularBets, mainGoldenBets);

        proxy.sendBet(mainRegularBets, mainGoldenBets);
    }

    protected void addMainBets(List<Long> mainRegularBets, List<GoldenChipsRequestData> mainGoldenBets) {
        // For example, 3 players give two leading zero entries, then three real bets, five in
        // total. More than five players gives a negative difference and no padding.
        int countDifference = serverPlayersCount - engineModel.getPlayers().size();
        for (int i = 0; i < countDifference; i++) {
            mainRegularBets.add(0L);
            mainGoldenBets.add(gcToServerBet(null));
        }
        for (Player player : getServerBetsOrder()) {
            final BetUnit mainBet = player.getMainHand().getBetPlace().getBetUnit();
            mainRegularBets.add(mainBet.getRegularBet());
            mainGoldenBets.add(gcToServerBet(mainBet.getGcValues()));
        }
    }

    protected List<Player> getServerBetsOrder() {
        List<Player> sortedPlayers = new ArrayList<Player>();
        for (Player player : engineModel.getPlayers()) {
            // "reverse" puts each player at the front, which reverses the engine order. Any other
            // value keeps the engine order.
            if ("reverse".equals(rulesConfig.getDealBetsOrder())) {
                sortedPlayers.add(0,player);
            } else {
                sortedPlayers.add(player);
            }
        }
        return sortedPlayers;
    }

    protected GoldenChipsRequestData gcToServerBet(List<Integer> goldenChips) {
        final GoldenChipsRequestData data;
        // A null or empty list sends an empty chip list. Otherwise one entry is sent per key of
        // the map returned by groupChips, with the map value as count.
        if (goldenChips == null || goldenChips.isEmpty()) {
            data = new GoldenChipsRequestData(Collections.<GoldenChipRequestData> emptyList());
        } else {
            final Map<Integer, Integer> gc = GoldenChipsPanel.groupChips(goldenChips, null);
            final List<GoldenChipRequestData> serverBet = new ArrayList<GoldenChipRequestData>();
            for (Integer value : gc.keySet()) {
                serverBet.add(goldenChipRequestData(value, gc.get(value)));
            }
            data = new GoldenChipsRequestData(serverBet);
        }
        return data;
    }

    protected GoldenChipRequestData goldenChipRequestData(int value, int count) {
        final GoldenChipRequestData data;
        // With deduction enabled, count is always sent as 1 and carries the current GC bonus id.
        // The bonus map must then hold the GC_BONUS_ID key, or toString throws
        // NullPointerException.
        if (rulesConfig.isGcDeductionEnabled()) {
            final String gcBonusId = engineModel.getCurrentGcBonusId().get(EngineModel.GC_BONUS_ID).toString();
            data = new GoldenChipRequestData(Long.valueOf(value), Long.valueOf(1), gcBonusId);
        } else {
            data = new GoldenChipRequestData(Long.valueOf(value), Long.valueOf(count));
        }
        return data;
    }

    protected List<Card> serverToGameCards(List<com.bralevo.casino.common.types.game.response.Card> serverCards) {
        List<Card> gameCards = new ArrayList<Card>(serverCards.size());
        for (com.bralevo.casino.common.types.game.response.Card serverCard : serverCards) {
            gameCards.add(new CardModel(serverCard));
        }
        return gameCards;
    }

    protected void cancelRound(Throwable cause) {
        // Every round-cancel path, including a refused bet or a failed deal, ends in onDealFailed.
        roundController.onDealFailed(cause);
    }

    /**
     * Asks the platform to change the balance by -diff; a diff of 20 requests -20. Only if that
     * succeeds does the balance manager record the bet and the callback succeed. A refusal fails
     * the callback with "Loss limits exceeded".
     */
    protected void placeBet(final long diff, final Callback<Void> callback) {
        GameContext.cp().changeBalance(-diff, new Handler<Boolean>() {

            @Override
            public void handle(Boolean success) {
                if (success) {
                    engine.getBalanceManager().placeBet(diff);
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(new Exception("Loss limits exceeded"));
                }
            }
        });
    }

    @Override
    public void addCheat(String cheat) {
        // Queued only. The cheat is sent at the start of a later deal.
        cheats.add(cheat);
    }

    protected void sendCheat(String cheat) {
        proxy.sendCheat(cheat);
    }

    @Override
    public void reset() {
        // Only the proxy is reset, and queued cheats stay in place.
        proxy.reset();
    }
}
