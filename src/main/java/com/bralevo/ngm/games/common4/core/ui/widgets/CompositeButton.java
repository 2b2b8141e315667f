/*
 * Panel that turns clicks into action events. The constructor listens for ClickEvent on the panel
 * and fires an ActionEvent with itself as source. setOnAction registers handlers for that event.
 */
package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

/**
 * A button made of other widgets (images, labels): a click anywhere on it is its action.
 */
public class CompositeButton extends Panel {

    public CompositeButton() {
        addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                // A disabled button swallows the click, so no action handler runs.
                if (!isDisabled()) {
                    fireEvent(new ActionEvent(CompositeButton.this));
                }
            }
        });
    }

    /**
     * Returns the registration so the caller can remove its handler later.
     */
    public HandlerRegistration setOnAction(Handler<ActionEvent> handler) {
        return addEventHandler(ActionEvent.class, handler);
    }
}
