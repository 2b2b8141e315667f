/*
 * Tracks the win added up in a round against an optional maximum, held in LongProperty objects,
 * where a maximum of 0 means no cap. addWin clips each win to what is left under the cap. Once the
 * cap is reached, processMaxWin shows a message, cancels running features and resets both values.
 */
package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.TextMap;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.utils.binding.properties.LongProperty;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

public class RoundWinProcessor {

    protected LongProperty maxWin = new LongProperty(0L);
    protected LongProperty curWin = new LongProperty(0L);

    public long addWin(long win) {
        // With max 1000 and current 900, a win of 300 is cut to 100, the current win becomes 1000,
        // and 100 is returned, so callers must use the returned amount.
        if (getMaxWin() > 0 && getCurWin() + win > getMaxWin()) {
            win = getMaxWin() - getCurWin();
        }

        setCurWin(getCurWin() + win);
        return win;
    }

    public void clearWin() {
        setMaxWin(0L);
        setCurWin(0L);
    }

    public boolean isMaxWin() {
        return getMaxWin() > 0 && getCurWin() >= getMaxWin();
    }

    public void processMaxWin(final Handler<Boolean> handler) {
        // Features are cancelled and both values cleared at once, while handler.handle(true) waits
        // for the message's done callback; below the cap the handler gets false at once.
        if (isMaxWin()) {
            Logger.info("[RoundWinProcessor] Maximum allowed win has been reached");

            GameContext.cp().sendInfoMessageRequest(
                    TextMap.format("max_win_reached", GameContext.formatAmount(getMaxWin())),
                    new IMessageCallback<String>() {

                        @Override
                        public void done(String response) {
                            handler.handle(true);
                        }

                    }
            );

            // cancel any extra features that may be in progress
            SlotGame.state().cancelFeatures();
            clearWin();
        } else {
            handler.handle(false);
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

    public boolean setMaxWin(String maxWin) {
        if (maxWin != null) {
            try {
                // The decimal string is scaled by 100 and truncated toward zero, so "12.5" becomes
                // 1250; null or unparsable input returns false and keeps the old maximum.
                setMaxWin((long) (Double.parseDouble(maxWin) * 100));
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
