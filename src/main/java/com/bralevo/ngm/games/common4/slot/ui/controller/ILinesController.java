package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Line;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * Shows and hides the slot's win lines and the frames around winning symbols. Line 0 is the
 * display line (frames only); paylines are numbered from 1.
 */
public interface ILinesController {

    /** Re-reads the cell positions from the reels and redraws. */
    void layout();

    Line getLine(int number);

    void hideLines();

    /** Shows the lines from..to, both inclusive. */
    void showLines(int from, int to);

    void showLines(Integer... numbers);

    void showLines(List<Integer> numbers);

    void clearFrames();

    /** Hides every line and removes every frame. */
    void clear();

    Widget getLinesRegion();
}
