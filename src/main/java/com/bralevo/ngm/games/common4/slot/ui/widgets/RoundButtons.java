package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * The round buttons (spin, stop, autoplay stop): one state at a time, its child of the same id
 * shown.
 */
public class RoundButtons extends Panel {

    public static final String SPIN = "spin";
    public static final String STOP = "stop";
    public static final String AUTOPLAY = "autoplay";

    protected String state = SPIN;

    public String getState() {
        return state;
    }

    public void setState(String newState) {
        state = newState;
        for (Widget child : getChildren()) {
            child.setVisible(newState.equals(child.getId()));
        }
    }

    public void setButtonsEnabled(boolean enabled) {
        for (Widget child : getChildren()) {
            child.setDisabled(!enabled);
        }
    }
}
