package com.bralevo.ngm.games.common.table.card.model.state;

import com.bralevo.ngm.games.common.core.model.state.GameState;
import com.bralevo.ngm.games.common.table.roulette.ui.common.model.ITableState;
import com.bralevo.utils.binding.properties.BooleanProperty;

import java.util.Arrays;
import java.util.List;

/**
 * Card game state: the deal state the round is in, moving through DEAL_STATES in order, and the
 * debug switch that makes deals fail.
 */
public class BjGameState extends GameState implements ITableState {

    public static final List<String> DEAL_STATES = Arrays.asList("place_your_bets", "deal", "insurance", "after_deal");

    protected String dealState = DEAL_STATES.get(0);
    protected final BooleanProperty dealFailProperty = new BooleanProperty(false);

    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        if (!DEAL_STATES.contains(dealState)) {
            throw new IllegalArgumentException("Unknown deal state: " + dealState);
        }
        this.dealState = dealState;
    }

    /** Moves to the next deal state; after the last one the round starts over with betting. */
    public void nextDealState() {
        int index = DEAL_STATES.indexOf(dealState) + 1;
        dealState = DEAL_STATES.get(index < DEAL_STATES.size() ? index : 0);
    }

    /** True when the round has reached the given deal state; a null state counts as reached. */
    public boolean isDealStatePassed(String state) {
        return state == null || DEAL_STATES.indexOf(state) <= DEAL_STATES.indexOf(dealState);
    }

    /** True from the deal until the round is over and betting starts again. */
    public boolean isPlayingRound() {
        return !DEAL_STATES.get(0).equals(dealState);
    }

    public BooleanProperty getDealFailProperty() {
        return dealFailProperty;
    }
}
