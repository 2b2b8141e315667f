/*
 * Fills the tooltip labels from one bet place and shows it, or hides it and forgets the place.
 * Labels the layout lacks are skipped. The place shown is kept so callers can ask which one it is.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.desktop;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.model.BetLimits;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetPlace;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * Desktop tooltip of a bet place: what it pays ("payout", e.g. "35:1"), its limits ("min" and
 * "max") and the bet on it ("bet").
 */
public class BetInfoWidget extends Panel {

    protected BetPlace betPlace;

    public void show(BetPlace betPlace) {
        this.betPlace = betPlace;
        // A null place hides the tooltip instead of showing it with stale text.
        if (betPlace == null) {
            hide();
            return;
        }
        if (betPlace.getBetTypeConfig() != null) {
            // Written as multiplier and ":1", so 35 gives "35:1". When the bet type config or the
            // limits are missing, those labels keep the previous place's text.
            setText("payout", betPlace.getBetTypeConfig().getPayoutMultiplier() + ":1");
        }
        BetLimits limits = betPlace.getBetLimits();
        if (limits != null) {
            setText("min", GameContext.formatAmount(limits.getMin()));
            setText("max", GameContext.formatAmount(limits.getMax()));
        }
        setText("bet", GameContext.formatAmount(betPlace.getTotalBet()));
        setVisible(true);
    }

    public void hide() {
        betPlace = null;
        setVisible(false);
    }

    public BetPlace getBetPlace() {
        return betPlace;
    }

    protected void setText(String id, String text) {
        Labeled label = lookup(id);
        if (label != null) {
            label.setText(text);
        }
    }
}
