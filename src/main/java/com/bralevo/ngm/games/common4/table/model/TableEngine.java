/*
 * Holds a table's bet areas and answers questions across all of them, such as whether any area has
 * a bet, a previous bet or a low bet, and applies bulk actions like saving, showing or hiding last
 * bets. A round-finished flag is stored in a boolean property whose invalidate override refreshes
 * every bet area, so setRoundFinished reaches all areas through that property.
 */
package com.bralevo.ngm.games.common4.table.model;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.events.InsufficientBalanceEvent;
import com.bralevo.ngm.games.common4.table.ui.widget.BetArea;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.binding.properties.BooleanProperty;

import java.util.ArrayList;
import java.util.List;

public class TableEngine {

    /**
     * Starts as true; after the base invalidation it calls updateBets, so each bet area re-runs
     * updateState whenever this property is invalidated.
     */
    protected BooleanProperty roundFinishedProperty = new BooleanProperty(true) {
        @Override
        protected void invalidate() {
            super.invalidate();
            updateBets();
        }
    };

    /**
     * The constructor stores the caller's list reference as is, and every query and bulk action
     * iterates this same list.
     */
    protected List<BetArea> bets;

    public TableEngine(List<BetArea> bets) {
        this.bets = bets;
    }

    public List<BetArea> getBets() {
        return bets;
    }

    /**
     * Fails only when the balance is strictly below the total, so balance 100 with totalBet 100
     * passes; on failure it fires the event before returning false.
     */
    public boolean checkBalance(long totalBet) {
        if (GameContext.user().getBalance().getAmount() < totalBet) {
            Events.fire(new InsufficientBalanceEvent(totalBet));
            return false;
        }
        return true;
    }

    public boolean hasBets() {
        for (BetArea bet : bets) {
            if (!bet.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasLastBets() {
        for (BetArea bet : bets) {
            if (bet.getLastBet() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isLowBet() {
        for (BetArea bet : bets) {
            if (bet.isLowBet()) {
                return true;
            }
        }
        return false;
    }

    public List<BetArea> getNonEmptyBets() {
        // Capacity is the full area count, the upper bound of the result size.
        List<BetArea> list = new ArrayList<>(bets.size());
        for (BetArea bet : bets) {
            if (!bet.isEmpty()) {
                list.add(bet);
            }
        }
        return list;
    }

    public void hideLastBets() {
        for (BetArea bet : bets) {
            bet.hideLastBet();
        }
    }

    public void showLastBets() {
        // Does nothing once any area holds a current bet, so last bets are restored only onto an
        // empty table.
        if (!hasBets()) {
            for (BetArea bet : bets) {
                bet.showLastBet();
            }
        }
    }

    public void saveBets() {
        for (BetArea bet : bets) {
            bet.saveBet();
        }
    }

    protected void updateBets() {
        for (BetArea bet : bets) {
            bet.updateState();
        }
    }

    public BooleanProperty getRoundFinishedProperty() {
        return roundFinishedProperty;
    }

    public void setRoundFinished(boolean value) {
        getRoundFinishedProperty().setValue(value);
    }

    public boolean isRoundFinished() {
        return getRoundFinishedProperty().getValue();
    }
}
