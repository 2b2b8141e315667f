package com.bralevo.ngm.games.common.table.ui.widget;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * Shows what the round won in its "win" label; hidden while there is no win.
 */
public class WinPanel extends Panel {

    public void setWin(long win) {
        Labeled label = lookup("win");
        if (label != null) {
            label.setText(GameContext.formatAmount(win));
        }
        setVisible(win > 0);
    }
}
