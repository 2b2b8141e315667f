/*
 * Tracks the win accumulated in a round against an optional cap, where a maxWin of zero or less
 * means no cap. addWin trims each added amount so the running total stops at the cap.
 * processMaxWin, once the cap is hit, blocks interaction until the player acknowledges an info
 * message, cancels the game's features and resets both values. Amounts are whole hundredths, as
 * the string setter shows.
 */
package com.bralevo.ngm.games.common.slot.model;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.context.TextMap;
import com.bralevo.ngm.games.common.slot.project.SlotGame;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.binding.properties.LongProperty;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

public class RoundWinProcessor {

    protected LongProperty maxWin = new LongProperty(0l);
    protected LongProperty curWin = new LongProperty(0l);

    /**
     * Returns the amount actually credited. With maxWin 1000, curWin 900 and win 250, it returns
     * 100 and curWin becomes 1000.
     */
    public long addWin(long win) {
        if (getMaxWin() > 0 && getCurWin() + win > getMaxWin()) {
            win = getMaxWin() - getCurWin();
        }
        setCurWin(getCurWin() + win);
        return win;
    }

    public void clearWin() {
        setMaxWin(0);
        setCurWin(0);
    }

    public boolean isMaxWin() {
        return getMaxWin() > 0 && getCurWin() >= getMaxWin();
    }

    /**
     * The handler gets false at once when the cap is not reached. Otherwise it gets true only
     * after the message is acknowledged, while features are cancelled and the win is cleared right
     * away without waiting.
     */
    public void processMaxWin(final Handler<Boolean> handler) {
        if (isMaxWin()) {
            Logger.info("[RoundWinProcessor] Maximum allowed win has been reached");
            Events.setInteractionsDisabled(true);
            GameContext.cp().sendInfoMessageRequest(TextMap.format("max_win_reached", GameContext.formatAmount(getMaxWin())), new IMessageCallback<String>() {
                @Override
                public void done(String response) {
                    Events.setInteractionsDisabled(false);
                    if (handler != null) {
                        handler.handle(true);
                    }
                }
            });
            SlotGame.state().cancelFeatures();
            clearWin();
        } else {
            if (handler != null) {
                handler.handle(false);
            }
        }
    }

    public LongProperty getMaxWinProperty() {
        return maxWin;
    }

    public long getMaxWin() {
        return getMaxWinProperty().getValue();
    }

    public void setMaxWin(long maxWin) {
        getMaxWinProperty().setValue(maxWin);
    }

    public boolean setMaxWin(String sMaxWin) {
        if (sMaxWin != null) {
            try {
                // "12.34" becomes 1234 after rounding. Any parse failure is logged and returns
                // false, leaving the previous cap in place.
                setMaxWin(Math.round(Double.parseDouble(sMaxWin) * 100));
                return true;
            } catch (Throwable e) {
                Logger.warn("[RoundWinProcessor] Cannot parse max win value");
            }
        }
        return false;
    }

    public LongProperty getCurWinProperty() {
        return curWin;
    }

    public long getCurWin() {
        return getCurWinProperty().getValue();
    }

    public void setCurWin(long curWin) {
        getCurWinProperty().setValue(curWin);
    }

}
