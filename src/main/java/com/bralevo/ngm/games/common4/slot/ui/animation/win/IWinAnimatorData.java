package com.bralevo.ngm.games.common4.slot.ui.animation.win;

import com.bralevo.ngm.games.common4.slot.ui.IUserInterface;
import com.bralevo.ngm.games.common4.slot.ui.controller.ILinesController;
import com.bralevo.ngm.games.common4.slot.ui.controller.ReelsController;

/**
 * What the win animator works with: the slot UI, its reels and (when the view has a win lines
 * layer) the lines controller, and how long each single win is shown.
 */
public interface IWinAnimatorData {

    IUserInterface getUi();

    ReelsController getReelsController();

    /** The lines controller, or null when the view draws no win lines. */
    ILinesController getLinesController();

    /** Milliseconds each single win is shown while the wins are cycled. */
    int getLineToggleDuration();
}
