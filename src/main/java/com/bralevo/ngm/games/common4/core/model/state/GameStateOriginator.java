package com.bralevo.ngm.games.common4.core.model.state;

/**
 * A part of the game that rebuilds its state from the server's data of a broken round.
 */
public interface GameStateOriginator<T> {

    void restore(T brokenData);
}
