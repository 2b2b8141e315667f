package com.bralevo.ngm.games.common.table.roulette.ui.common.model;

/**
 * The state of a table game as its main scene reads it.
 */
public interface ITableState {

    /** A round is being played (bets are closed until it is settled). */
    boolean isPlayingRound();
}
