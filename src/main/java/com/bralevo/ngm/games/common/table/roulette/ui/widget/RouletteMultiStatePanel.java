package com.bralevo.ngm.games.common.table.roulette.ui.widget;

import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * A panel showing one of its children at a time: each child is a state, named by its id.
 */
public class RouletteMultiStatePanel extends Panel {

    protected String state;

    /** The child of a state, or null when the panel has no such state. */
    public Widget getStateContent(String state) {
        return lookup(state);
    }

    public Widget getCurrent() {
        return state != null ? getStateContent(state) : null;
    }

    public String getState() {
        return state;
    }

    public void setState(String newState) {
        state = newState;
        for (Widget child : getChildren()) {
            child.setVisible(newState != null && newState.equals(child.getId()));
        }
    }
}
