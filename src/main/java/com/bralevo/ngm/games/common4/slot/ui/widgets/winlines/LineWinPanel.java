package com.bralevo.ngm.games.common4.slot.ui.widgets.winlines;

import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * The small panel shown with a single win line: its "line" label names the line and its "win"
 * label shows what it pays.
 */
public class LineWinPanel extends Panel {

    protected int lineNumber;
    protected long win;

    public void setLineWin(int lineNumber, long win) {
        this.lineNumber = lineNumber;
        this.win = win;
        Labeled line = lookup("line");
        if (line != null) {
            String text = Resources.getText("line");
            line.setText((text != null ? text + " " : "") + lineNumber);
        }
        Labeled amount = lookup("win");
        if (amount != null) {
            amount.setText(SlotGame.formatAmount(win));
        }
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public long getWin() {
        return win;
    }
}
