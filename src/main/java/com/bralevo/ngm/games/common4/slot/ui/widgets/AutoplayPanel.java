package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * The autoplay panel: the slider of the number of spins ("slider") and the buttons starting and
 * stopping autoplay.
 */
public class AutoplayPanel extends Panel {

    public AutoplaySlider getSlider() {
        return lookup("slider");
    }

    public void open() {
        setVisible(true);
    }

    public void close() {
        setVisible(false);
    }
}
