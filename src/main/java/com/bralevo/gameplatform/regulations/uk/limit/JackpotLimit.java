/*
 * Holds one flag that UKLimitsManager sets through updateJackpotWon; balance changes never move
 * it, so it stays reached until it is set back to false.
 */
package com.bralevo.gameplatform.regulations.uk.limit;

import com.bralevo.unified.commons.localization.I18N;

/**
 * Reached once a jackpot is won.
 */
public class JackpotLimit implements IUKLimit {

    private boolean jackpotWon;

    public void setJackpotWon(boolean jackpotWon) {
        this.jackpotWon = jackpotWon;
    }

    /**
     * Left empty because a jackpot arrives as a separate flag, not as a balance change.
     */
    @Override
    public void update(long balanceChange) {
    }

    @Override
    public boolean isReached() {
        return jackpotWon;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public IUKLimit copy() {
        JackpotLimit copy = new JackpotLimit();
        copy.jackpotWon = jackpotWon;
        return copy;
    }

    @Override
    public String toString() {
        return I18N.get("GAMEUI_AUTOPLAY_JACKPOT_WON");
    }
}
