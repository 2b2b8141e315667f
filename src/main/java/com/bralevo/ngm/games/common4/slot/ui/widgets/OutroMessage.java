package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.widget.controls.Labeled;

/**
 * The screen closing a feature: its "win" label shows what the feature won, with the game win
 * that triggered it when that is counted in.
 */
public class OutroMessage extends FreeSpinsIntro {

    public void show(long gameWin, long featureWin, Runnable callback) {
        Labeled win = lookup("win");
        if (win != null) {
            win.setText(SlotGame.formatAmount(gameWin + featureWin));
        }
        show(callback);
    }
}
