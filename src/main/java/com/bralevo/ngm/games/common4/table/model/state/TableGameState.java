/*
 * Keeps the game mode stack and makes its iteration run from top to bottom. The anonymous Stack
 * subclass returns an iterator that walks a ListIterator backward from the end, so a for-each loop
 * visits the most recently pushed mode first.
 */
package com.bralevo.ngm.games.common4.table.model.state;

import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.core.model.state.IModeGameState;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Stack;

public class TableGameState implements IModeGameState {

    protected Stack<GameMode> modeStack = new Stack<GameMode>() {
        @Override
        public Iterator<GameMode> iterator() {
            return new Iterator<GameMode>() {
                // Starts past the last element; hasNext and next map to hasPrevious and previous,
                // and remove deletes the element last returned.
                private ListIterator<GameMode> iter = modeStack.listIterator(modeStack.size());

                @Override
                public boolean hasNext() {
                    return iter.hasPrevious();
                }

                @Override
                public GameMode next() {
                    return iter.previous();
                }

                @Override
                public void remove() {
                    iter.remove();
                }
            };
        }
    };

    @Override
    public Stack<? extends GameMode> getModeStack() {
        return modeStack;
    }
}
