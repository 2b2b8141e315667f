/*
 * Shows the free spins bonus's remaining spins and turns presses on its "info" and "cancel"
 * buttons into global FSBInfoEvent and FSBCancelEvent events. The buttons get their handlers on
 * the first setSpinsLeft call, so until then pressing them fires nothing.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.slot.events.ui.FSBCancelEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.FSBInfoEvent;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;

/**
 * The controls of a free spins bonus: the spins left ("spins_left"), an "info" button and a
 * "cancel" button.
 */
public class FSBControls extends Panel {

    /**
     * Set on the first addHandlers call so later calls attach nothing again; since it is set
     * whatever the lookups found, a button appearing later is not wired.
     */
    protected boolean handlersAdded;

    public void setSpinsLeft(int spinsLeft) {
        addHandlers();
        Labeled label = lookup("spins_left");
        if (label != null) {
            // The label is optional; without it the count is not shown, but the handlers are still
            // attached.
            label.setText(String.valueOf(spinsLeft));
        }
    }

    protected void addHandlers() {
        if (handlersAdded) {
            return;
        }
        handlersAdded = true;
        onAction("info", new Runnable() {
            @Override
            public void run() {
                Events.fire(new FSBInfoEvent());
            }
        });
        onAction("cancel", new Runnable() {
            @Override
            public void run() {
                Events.fire(new FSBCancelEvent());
            }
        });
    }

    /**
     * Only a widget that is a Button gets the action; a missing id or another widget type is
     * passed over without error, and the wrapping handler ignores the event itself.
     */
    protected void onAction(String id, final Runnable action) {
        Widget widget = lookup(id);
        if (widget instanceof Button) {
            ((Button) widget).setOnAction(new Handler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    action.run();
                }
            });
        }
    }
}
