package com.bralevo.unified.commons;

/**
 * Regulation rules the games ask the lobby about.
 */
public interface IRegulationManager {

    /**
     * Whether the game may be played with bonus money.
     */
    boolean gameAvailableInBonusMode(String gameId);

}
