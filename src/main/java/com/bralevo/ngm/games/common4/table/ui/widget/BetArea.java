package com.bralevo.ngm.games.common4.table.ui.widget;

import com.bralevo.ngm.games.common4.table.model.config.TableGameConfiguration;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * A place of the table the player bets on: its bet, the bet of the last round (shown faded while
 * nothing is bet) and whether the bet is under the place's minimum ("low bet", shown faded too).
 * Its "bet" label shows the amount.
 */
public class BetArea extends Panel {

    protected long bet;
    protected long lastBet;
    protected long minBet;
    protected boolean showingLastBet;

    public long getBet() {
        return bet;
    }

    public void setBet(long bet) {
        this.bet = bet;
        updateState();
    }

    public void setMinBet(long minBet) {
        this.minBet = minBet;
        updateState();
    }

    public boolean isEmpty() {
        return bet == 0;
    }

    public long getLastBet() {
        return lastBet;
    }

    /** The bet of this round becomes the last bet. */
    public void saveBet() {
        lastBet = bet;
    }

    public boolean isLowBet() {
        return bet > 0 && bet < minBet;
    }

    public void showLastBet() {
        showingLastBet = lastBet > 0;
        updateState();
    }

    public void hideLastBet() {
        showingLastBet = false;
        updateState();
    }

    /** Shows the bet (or the last bet, faded) and fades a low bet. */
    public void updateState() {
        long shown = bet > 0 ? bet : showingLastBet ? lastBet : 0;
        Labeled label = lookup("bet");
        if (label != null) {
            label.setText(shown > 0 ? GameContext.formatAmount(shown) : "");
            label.setVisible(shown > 0);
        }
        float lowBetAlpha = GameContext.config() instanceof TableGameConfiguration
                && ((TableGameConfiguration) GameContext.config()).getChips() != null
                ? ((TableGameConfiguration) GameContext.config()).getChips().getLowBetAlpha() : 0.7f;
        setOpacity(bet == 0 && showingLastBet || isLowBet() ? lowBetAlpha : 1f);
    }
}
