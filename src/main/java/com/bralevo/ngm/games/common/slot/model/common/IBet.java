package com.bralevo.ngm.games.common.slot.model.common;

/**
 * A slot bet: coin size (cents), coins per line and lines played. The total is what a spin costs.
 */
public interface IBet {

    int getCoinSize();

    int getCoinsPerLine();

    int getLines();

    /** The lines the bet is multiplied by: the played lines for payline maths, else 1. */
    int getMathLines();

    long getBetPerLine();

    long getTotalBet();

    IBet clone();
}
