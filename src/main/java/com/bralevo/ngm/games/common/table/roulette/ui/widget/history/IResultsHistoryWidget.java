package com.bralevo.ngm.games.common.table.roulette.ui.widget.history;

/**
 * The last winning numbers, newest first.
 */
public interface IResultsHistoryWidget {
}
