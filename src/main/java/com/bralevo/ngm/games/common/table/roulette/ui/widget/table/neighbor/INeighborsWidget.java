package com.bralevo.ngm.games.common.table.roulette.ui.widget.table.neighbor;

import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.RouletteSwipeRecognizer;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.IBaseTableWidget;

import java.util.List;

/**
 * The racetrack: a tap on a number bets on it and its neighbours on the wheel (the neighbours count
 * each side); the sectors bet their announced places.
 */
public interface INeighborsWidget extends IBaseTableWidget {

    /** Returns this widget so setup can be chained. */
    INeighborsWidget init(Listener listener, RouletteSwipeRecognizer swipeRecognizer);

    void setNeighborsCount(int neighborsCount);

    int getNeighborsCount();

    interface Listener {
        /** Bets the selected chip on each of the places (ids) of the numbers (names) tapped. */
        BetActionResult addNeighborBet(List<Integer> betPlaceIds, List<Integer> betPlaceNames);
    }
}
