package com.bralevo.ngm.games.common.table.roulette.ui.widget.table;

import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.RouletteChipStack;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * One bet place of the table (its id is the bet place id): the chip stack of its bet, the stroke
 * ("stroke") outlining it while selected and the mark ("limit") shown when its bet breaks a limit.
 */
public class BetPlaceWidget extends Panel {

    protected RouletteChipStack chipStack() {
        for (Widget child : getChildren()) {
            if (child instanceof RouletteChipStack) {
                return (RouletteChipStack) child;
            }
        }
        return null;
    }

    public int getBetPlaceId() {
        return Integer.parseInt(getId());
    }

    /** Shows the bet; returns whether it differed from the shown one. */
    public boolean setBet(BetUnit betUnit) {
        RouletteChipStack stack = chipStack();
        return stack != null && stack.setBet(betUnit);
    }

    public boolean hasDifferentBet(BetUnit betUnit) {
        RouletteChipStack stack = chipStack();
        return stack == null || stack.hasDifferentBet(betUnit);
    }

    public BetUnit getBet() {
        RouletteChipStack stack = chipStack();
        return stack != null ? stack.getBetUnit() : null;
    }

    public void clearBet() {
        setBet(null);
    }

    public void setStrokeVisible(boolean visible) {
        setChildVisible("stroke", visible);
    }

    public void setLimitVisible(boolean visible) {
        setChildVisible("limit", visible);
    }

    protected void setChildVisible(String id, boolean visible) {
        Widget child = lookup(id);
        if (child != null) {
            child.setVisible(visible);
        }
    }
}
