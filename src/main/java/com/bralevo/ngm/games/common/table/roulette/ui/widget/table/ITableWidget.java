/*
 * Defines the betting table widget: it is set up with a listener and a swipe recognizer, it shows
 * and animates the winning pocket, and it reports which bets are placed.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.table;

import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.RouletteSwipeRecognizer;

import java.util.List;

public interface ITableWidget extends IBaseTableWidget {
    ITableWidget init(ITableWidget.Listener listener, RouletteSwipeRecognizer swipeRecognizer);
    void animateDealResult(Runnable endAction);
    void showDealResult(int winningNumber);
    void hideTurret();

    List<Integer> getPlacedBetIds();

    /**
     * TableWidget calls addBet when a press ends on a bet place without being recognized as a
     * swipe.
     */
    interface Listener {
        void setSwipeRecognizerDisabled(boolean disabled);
        BetActionResult addBet(int betPlaceId);
    }
}
