package com.bralevo.ngm.games.common.table.roulette.ui.widget.history;

import java.util.List;

/**
 * The last winning numbers, newest first.
 */
public interface IResultsHistoryWidget {

    void addResult(int winningNumber);

    void setResults(List<Integer> results);

    List<Integer> getResults();
}
