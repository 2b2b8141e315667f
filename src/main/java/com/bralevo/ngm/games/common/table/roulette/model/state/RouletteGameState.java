/*
 * Tracks the round phase and the game mode. dealState starts at PLACE_BETS. isPlayingRound is true
 * only while it is DEALING, and false if it was set to null. gameMode is an untyped Object, and
 * isAutoplay holds only for an AutoplayGameMode instance. cheatDealResults is a mutable list
 * handed out by reference, so callers add and remove queued pockets directly.
 */
package com.bralevo.ngm.games.common.table.roulette.model.state;

import com.bralevo.ngm.games.common.core.model.state.GameState;
import com.bralevo.ngm.games.common.table.roulette.model.state.mode.AutoplayGameMode;
import com.bralevo.ngm.games.common.table.roulette.ui.common.model.ITableState;

import java.util.ArrayList;
import java.util.List;

/**
 * Roulette state: where the round is (deal state), the current game mode (normal or autoplay) and
 * the pockets queued from the debug panel to come out next.
 */
public class RouletteGameState extends GameState implements ITableState {

    public enum DealState {
        PLACE_BETS, DEALING, AFTER_ROUND;

        public boolean isDealing() {
            return this == DEALING;
        }
    }

    protected final List<Integer> cheatDealResults = new ArrayList<>();
    protected DealState dealState = DealState.PLACE_BETS;
    /**
     * Any object may be stored; null or another type counts as not autoplay.
     */
    protected Object gameMode;

    public List<Integer> getCheatDealResults() {
        return cheatDealResults;
    }

    public DealState getDealState() {
        return dealState;
    }

    public void setDealState(DealState dealState) {
        this.dealState = dealState;
    }

    public Object getGameMode() {
        return gameMode;
    }

    public void setGameMode(Object gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isAutoplay() {
        return gameMode instanceof AutoplayGameMode;
    }

    @Override
    public boolean isPlayingRound() {
        // Null guard so a cleared phase reads as not playing.
        return dealState != null && dealState.isDealing();
    }
}
