package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * A button with several states, one child per state: each click goes to the next state and shows
 * its child.
 */
public class MultistateButton extends CompositeButton {

    protected int state;

    @Override
    protected void onClick(ClickEvent event) {
        setState(state + 1);
        super.onClick(event);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        int count = getChildren().size();
        this.state = count > 0 ? ((state % count) + count) % count : 0;
        for (int i = 0; i < count; i++) {
            ((Widget) getChildren().get(i)).setVisible(i == this.state);
        }
    }
}
