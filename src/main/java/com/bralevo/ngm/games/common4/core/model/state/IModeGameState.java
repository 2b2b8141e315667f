package com.bralevo.ngm.games.common4.core.model.state;

import java.util.Stack;

/**
 * A game state made of modes stacked on each other; the last one pushed is the current mode.
 */
public interface IModeGameState {

    Stack<? extends GameMode> getModeStack();
}
