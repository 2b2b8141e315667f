package com.bralevo.ngm.games.common.table.roulette.ui.widget.paytable;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetType;
import com.bralevo.ngm.games.common.table.roulette.model.config.BetTypeConfig;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.Map;

/**
 * The roulette paytable: what each bet type pays and its limits, from the config's bet types. The
 * base widget writes them into labels named "<type>_payout", "<type>_min" and "<type>_max" (type
 * in lower case, e.g. "straight_payout"); subclasses lay them out otherwise.
 */
public class PaytableWidget extends Panel {

    protected final Map<BetType, BetTypeConfig> betTypesMap = RouletteGame.config().getBetTypesMap();

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    /** Writes the payouts and the current limits. */
    public void updateLimits() {
        for (Map.Entry<BetType, BetTypeConfig> entry : betTypesMap.entrySet()) {
            String type = entry.getKey().name().toLowerCase();
            BetTypeConfig config = entry.getValue();
            setText(type + "_payout", config.getPayoutMultiplier() + ":1");
            setText(type + "_min", GameContext.formatAmount(config.getMinLimit()));
            setText(type + "_max", GameContext.formatAmount(config.getMaxLimit()));
        }
    }

    protected void setText(String id, String text) {
        Labeled label = lookup(id);
        if (label != null) {
            label.setText(text);
        }
    }
}
