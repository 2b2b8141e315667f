package com.bralevo.ngm.games.common4.slot.model.state;

/**
 * A feature played as a mode: what it won, and what the spin that triggered it won.
 */
public interface IFeatureMode {

    long getFeatureWin();

    long getGameWin();

    void addFeatureWin(long win);
}
