package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * A panel that opens and closes, each toggle doing the other.
 */
public class TogglePanel extends Panel {

    public void toggle() {
        setVisible(!isVisible());
    }
}
