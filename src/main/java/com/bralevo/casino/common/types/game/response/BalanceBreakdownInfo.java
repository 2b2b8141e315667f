/*
 * Carries the player's balance breakdown as a list of BonusDataGCB entries, each describing one
 * golden chip bonus.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;
import java.util.List;

/**
 * The player's balance broken down, with the golden chip bonuses.
 */
public class BalanceBreakdownInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * The only field. It is null until set when built with the no-argument constructor, and a list
     * passed in is kept as is.
     */
    private List<BonusDataGCB> gcbBonuses;

    public BalanceBreakdownInfo() {
    }

    public BalanceBreakdownInfo(List<BonusDataGCB> gcbBonuses) {
        this.gcbBonuses = gcbBonuses;
    }

    public List<BonusDataGCB> getGcbBonuses() {
        return gcbBonuses;
    }

    public void setGcbBonuses(List<BonusDataGCB> gcbBonuses) {
        this.gcbBonuses = gcbBonuses;
    }

    @Override
    public String toString() {
        return "BalanceBreakdownInfo [gcbBonuses=" + gcbBonuses + "]";
    }
}
