package com.bralevo.ngm.games.common.table.card.ui.widget;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * Shows the table's minimum and maximum bet in its "min" and "max" labels.
 */
public class TableLimitsPanel extends Panel {

    public void setLimits(long minBet, long maxBet) {
        Labeled min = lookup("min");
        Labeled max = lookup("max");
        if (min != null) {
            min.setText(GameContext.formatAmount(minBet));
        }
        if (max != null) {
            max.setText(GameContext.formatAmount(maxBet));
        }
    }
}
