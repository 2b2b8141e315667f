/*
 * Declares the win calculations a blackjack engine calls: whether any hand can still play,
 * blackjack payouts, player and dealer side-bet wins, final round results, insurance win, and
 * which bet place ids count as wins.
 */
package com.bralevo.ngm.games.common.table.card.model.engine.calculator;

import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.model.player.Score;

import java.util.List;

public interface IWinCalculator {
    boolean isAnyPlayerCanPlay();

    long addBlackjackWin(int playerId, int handId);

    long calculateSideBetWin(Player player, String sideBetType);

    void calculateDealerWinType(String sideBetType);

    long getDealerBetWin(String sideBetType);

    long getSideBetWin(Player player, String sideBetType);

    long calculateResults();

    List<Integer> getWinBetIds();

    long getWinBetToAdd(Score score, int betId);

    long getInsuranceWin();
}
