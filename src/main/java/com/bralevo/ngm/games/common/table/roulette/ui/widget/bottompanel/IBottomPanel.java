package com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel;

/**
 * The bottom panel: the player's balance and total bet, in one of its layouts (states).
 */
public interface IBottomPanel {

    void updateBet(long totalBet);

    /** Shows the balance of the user context. */
    void updateBalance();

    void updateBalance(long balance);

    String getState();

    void setState(String state);
}
