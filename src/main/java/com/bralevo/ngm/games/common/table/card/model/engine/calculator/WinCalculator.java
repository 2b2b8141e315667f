package com.bralevo.ngm.games.common.table.card.model.engine.calculator;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.table.TableConfig;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.engine.balance.IBalanceManager;
import com.bralevo.ngm.games.common.table.card.model.engine.calculator.hand.HandCalculator;
import com.bralevo.ngm.games.common.table.card.model.engine.calculator.side.ISideBetCalculator;
import com.bralevo.ngm.games.common.table.card.model.player.BjBetPlace;
import com.bralevo.ngm.games.common.table.card.model.player.Dealer;
import com.bralevo.ngm.games.common.table.card.model.player.Hand;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.model.player.PlayerHand;
import com.bralevo.ngm.games.common.table.card.model.player.Score;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.ui.widget.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that used for calculations of player`s and dealer`s wins.
 */
public class WinCalculator implements IWinCalculator {

    protected final TableConfig tableConfig = (TableConfig) BjGame.configItem("table");
    protected final RulesConfig rulesConfig = (RulesConfig) BjGame.configItem("rules");

    protected final EngineModel engineModel;
    protected final IBalanceManager balanceManager;
    protected final Dealer dealer;
    protected final HandCalculator handCalculator;
    protected final DynamicFactory<ISideBetCalculator> sideBetCalculators;
    protected final boolean gcDeductionEnabled;

    public WinCalculator(EngineModel engineModel, IBalanceManager balanceManager) {
        this.engineModel = engineModel;
        this.balanceManager = balanceManager;
        this.dealer = engineModel.getDealer();
        this.handCalculator = createHandCalculator();
        this.sideBetCalculators = createSideBetCalculators();
        gcDeductionEnabled = rulesConfig.isGcDeductionEnabled();
    }

    private DynamicFactory<ISideBetCalculator> createSideBetCalculators() {
        return new DynamicFactory<>("side_bet_calculators");
    }

    protected HandCalculator createHandCalculator() {
        return new HandCalculator();
    }

    /**
     * @return true if any betting player`s hand can play, false otherwise.
     */
    public boolean isAnyPlayerCanPlay() {
        for (Player player : engineModel.collectBettingPlayers()) {
            if (isPlayerCanPlay(player)) {
                return true;
            }
        }
        return false;
    }

    protected boolean isPlayerCanPlay(Player player) {
        return isHandCanPlay(player.getMainHand()) || isHandCanPlay(player.getSplitHand());
    }

    protected boolean isHandCanPlay(PlayerHand hand) {
        boolean hasBet = engineModel.hasBet(hand.getBetPlace().getId());
        Score score = hand.getScore();
        return hasBet && !score.isBust() && !score.isBlackjack();
    }

    /**
     * Adds player win to current win if player has blackjack and the dealer cannot have one (Dealer.isBlackjackPossible).
     *
     * @param playerId player id
     * @param handId   hand id
     * @return win amount
     */
    public long addBlackjackWin(int playerId, int handId) {
        long blackjackWin = 0L;
        Score score = engineModel.getHand(handId).getScore();
        // Pays a player blackjack at once only when the dealer cannot have blackjack;
        // calculateHand then returns zero for that hand so it is not paid twice.
        if (score.isBlackjack() && !dealer.isBlackjackPossible()) {
            score.setResult(Score.Result.BLACKJACK);
            Player player = engineModel.getPlayer(playerId);
            BjBetPlace mainHandBetPlace = player.getMainHand().getBetPlace();
            // The win is always taken from the main hand's bet place, whichever hand id is passed.
            blackjackWin = getBetWin(score, mainHandBetPlace.getId());

            int dealerHandId = engineModel.getDealer().getHand().getId();
            // A dealer hand id still gets its result and amount returned, but nothing is added to
            // the current win.
            if (handId != dealerHandId) {
                blackjackWin = deductGcFromWin(mainHandBetPlace.getBetUnit(), blackjackWin);
                balanceManager.addToCurrentWin(blackjackWin);
            }
        }
        return blackjackWin;
    }

    /**
     * Calculates side bet win and adds it to current win.
     *
     * @param player      engine player
     * @param sideBetType side bet type
     */
    @Override
    public long calculateSideBetWin(Player player, String sideBetType) {
        BjBetPlace sideBetPlace = player.getSideBetPlace(sideBetType);
        if (sideBetPlace == null) {
            return 0L;
        }
        String winType = calculateWinType(player, sideBetType);
        player.setWinType(sideBetType, winType);
        long win = getSideBetWin(player, sideBetType);

        if (win > 0L) {
            // Returns the stake with the win, e.g. payout 5 on a bet of 10 gives win 50 and adds
            // 60.
            long totalWin = win + sideBetPlace.getTotalBet();
            balanceManager.addToCurrentWin(deductGcFromWin(sideBetPlace.getBetUnit(), totalWin));
        }
        return win;
    }

    protected String calculateWinType(Player player, String sideBetType) {
        String winType;
        if (player.hasSideBet(sideBetType)) {
            ISideBetCalculator sideBetCalculator = sideBetCalculators.get(sideBetType);
            List<Card> playerCards = player.getMainHand().getCards();
            List<Card> dealerCards = dealer.getHand().getCards();
            winType = sideBetCalculator.getWinType(playerCards, dealerCards);
        } else {
            winType = "none";
        }
        return winType;
    }

    /**
     * Gets side bet win amount.
     *
     * @param player      engine player
     * @param sideBetType side bet type
     */
    @Override
    public long getSideBetWin(Player player, String sideBetType) {
        String winType = player.getWinType(sideBetType);
        ISideBetCalculator sideBetCalculator = sideBetCalculators.get(sideBetType);
        // Win equals payout multiplier times stake, without the stake itself.
        return (long) sideBetCalculator.getPayout(winType) * player.getSideBetPlace(sideBetType).getTotalBet();
    }

    /**
     * Calculates dealer win type for a particular side bet.
     *
     * @param sideBetType side bet type
     */
    @Override
    public void calculateDealerWinType(String sideBetType) {
        if (!dealer.hasSideBet(sideBetType)) {
            return;
        }
        ISideBetCalculator sideBetCalculator = sideBetCalculators.get(sideBetType);
        List<Card> cards = dealer.getHand().getCards();
        // Dealer side bets are judged on the dealer's cards alone, so no second card list is
        // passed.
        dealer.setWinType(sideBetType, sideBetCalculator.getWinType(cards, null));
    }

    /**
     * Gets amount won by the dealer from a particular side bet.
     *
     * @param sideBetType current side bet type
     */
    @Override
    public long getDealerBetWin(String sideBetType) {
        String winType = dealer.getWinType(sideBetType);
        ISideBetCalculator calculator = sideBetCalculators.get(sideBetType);
        return (long) calculator.getPayout(winType) * dealer.getSideBetPlace(sideBetType).getTotalBet();
    }

    /**
     * Calculates winning by comparing player hands score with dealer`s score
     * and adds winning amount to current win.
     *
     * @return current player win
     */
    @Override
    public long calculateResults() {
        // for every hand set result and add to current win
        Score dealerScore = dealer.getHand().getScore();
        // Both main and split hands are settled for every player, betting or not.
        for (Player player : engineModel.getPlayers()) {
            addHandWinToCurrentWin(player.getMainHand(), dealerScore);
            addHandWinToCurrentWin(player.getSplitHand(), dealerScore);
        }

        // calculate dealer side bets
        for (String sideBetType : rulesConfig.getSideBetTypes()) {
            long win = getDealerBetWin(sideBetType);
            if (win > 0L) {
                BjBetPlace betPlace = dealer.getSideBetPlace(sideBetType);
                win += betPlace.getTotalBet();
                win = deductGcFromWin(betPlace.getBetUnit(), win);
                balanceManager.addToCurrentWin(win);
            }
        }

        // return doubled bet
        BetUnit doubledBet = engineModel.getDoubleBetUnit();
        // The doubled bet is returned only when the dealer flags it and a doubled stake exists.
        if (dealer.isReturnDoubleBet() && doubledBet.hasBet()) {
            balanceManager.addToCurrentWin(doubledBet.getTotalBet());
        }

        // no insurance win if there is no blackjack
        if (dealer.getHand().getScore().isBlackjack()) {
            // Insurance pays its win plus the returned insurance stake, and only when the dealer
            // has blackjack.
            long winAmount = getInsuranceWin() + getInsuranceBet();
            balanceManager.addToCurrentWin(winAmount);
        }

        return balanceManager.getCurrentWin();
    }

    protected void addHandWinToCurrentWin(PlayerHand hand, Score dealerScore) {
        long addedWin = calculateHand(hand, dealerScore);
        addedWin = deductGcFromWin(hand.getBetPlace().getBetUnit(), addedWin);
        balanceManager.addToCurrentWin(addedWin);
    }

    /**
     * Calculates hand win, if player has result 'blackjack' and the dealer cannot have one
     * (Dealer.isBlackjackPossible) then it was added to current win earlier,
     * so return zero win amount.
     *
     * @param hand        player's hand.
     * @param dealerScore dealer's score.
     * @return win amount for this hand.
     */
    protected long calculateHand(PlayerHand hand, Score dealerScore) {
        Score score = hand.getScore();
        long handWin;
        // Matches addBlackjackWin: a blackjack already paid early yields zero here and keeps no
        // new result.
        if (score.isBlackjack() && !dealer.isBlackjackPossible()) {
            handWin = 0L;
        } else {
            setHandResult(hand, dealerScore);
            handWin = getBetWin(score, hand.getBetPlace().getId());
        }
        return handWin;
    }

    protected long getBetWin(Score score, int betId) {
        long handWin;
        // A push returns just the stake.
        if (score.isPush()) {
            handWin = engineModel.getBet(betId);
        } else {
            float payout = handCalculator.getPayout(score);
            if (payout > 0) {
                long betAmount = engineModel.getBet(betId);
                // Stake plus stake times payout, e.g. bet 100 at payout 1.5 gives 250; float math
                // truncates toward zero.
                handWin = (long) ((float) betAmount * (1 + payout));
            } else {
                handWin = 0L;
            }
        }
        return handWin;
    }

    /**
     * Sets this hand result basing on dealer`s score.
     *
     * @param hand        player's hand
     * @param dealerScore dealer`s score
     */
    protected void setHandResult(Hand hand, Score dealerScore) {
        // A hand with no cards, such as an unused split hand, keeps its result unset.
        if (hand.getCards().isEmpty()) {
            return;
        }
        Score playerScore = hand.getScore();
        String result = handCalculator.getResult(playerScore, dealerScore);
        playerScore.setResult(result);
    }

    /**
     * @return ids for bet places that need to be added to bet history as win bets.
     */
    @Override
    public List<Integer> getWinBetIds() {
        List<Integer> result = new ArrayList<>();
        // Dealer side bets and insurance come first in the list, then player bet places in map
        // order.
        for (BjBetPlace betPlace : dealer.getSideBetPlaces()) {
            if (betPlace.hasBet()) {
                result.add(betPlace.getId());
            }
        }
        if (getInsuranceBet() > 0L) {
            result.add(engineModel.getInsuranceBetId());
        }
        for (BjBetPlace betPlace : engineModel.getBetPlacesMap().values()) {
            int betPlaceId = betPlace.getId();
            // Only bet places mapped to a player in the table config are counted, so dealer and
            // insurance places are not repeated.
            if (betPlace.hasBet() && isPlayerBetPlace(betPlaceId)) {
                result.add(betPlaceId);
            }
        }
        return result;
    }

    protected boolean isPlayerBetPlace(int betPlaceId) {
        return tableConfig.getPlayerIdByBetPlaceId(betPlaceId) != null;
    }

    /**
     * Gets win that will be added to current win from bet.
     *
     * @param score score of the hand
     * @param betId bet place id
     * @return win amount
     */
    @Override
    public long getWinBetToAdd(Score score, int betId) {
        // Unlike getBetWin this is the payout only, without the returned stake.
        return (long) (handCalculator.getPayout(score) * engineModel.getBet(betId));
    }

    protected long deductGcFromWin(BetUnit betUnit, long addedWin) {
        // The golden bet is subtracted only from non-zero wins, so a losing hand never goes
        // negative from the deduction.
        return gcDeductionEnabled && addedWin != 0L ? addedWin - betUnit.getGoldenBet() : addedWin;
    }

    /**
     * Gets insurance win amount to add to current win.
     *
     * @return insurance win amount
     */
    @Override
    public long getInsuranceWin() {
        Score dealerScore = dealer.getHand().getScore();
        float payout = handCalculator.getInsurancePayout(dealerScore);
        return (long) (getInsuranceBet() * payout);
    }

    protected long getInsuranceBet() {
        return engineModel.getInsuranceBetPlace().getTotalBet();
    }

}
