/*
 * Shows the panel and waits for its "continue" button. show registers an action handler on that
 * button. close removes the handler, hides the panel and runs the caller's callback. close is
 * reached from that handler, or right away when the panel has no such button.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

/**
 * The screen announcing free spins; its "continue" button closes it and the free spins begin.
 */
public class FreeSpinsIntro extends Panel {

    /**
     * Kept so that a repeated show replaces the earlier handler instead of adding a second one,
     * and so close can remove it. It is null while no handler is registered.
     */
    protected HandlerRegistration continueRegistration;

    public void show(final Runnable callback) {
        setVisible(true);
        Button button = lookup("continue");
        if (button == null) {
            close(callback);
            return;
        }
        if (continueRegistration != null) {
            continueRegistration.removeHandler();
        }
        continueRegistration = button.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                close(callback);
            }
        });
    }

    protected void close(Runnable callback) {
        if (continueRegistration != null) {
            continueRegistration.removeHandler();
            continueRegistration = null;
        }
        setVisible(false);
        // A null callback is allowed: the panel just hides.
        if (callback != null) {
            callback.run();
        }
    }
}
