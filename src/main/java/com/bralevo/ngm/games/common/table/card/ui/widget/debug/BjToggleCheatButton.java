/*
 * A button that flips a boolean property on each click, with text that follows that property's
 * value. The constructor wires the click handler and a listener on the property, then calls
 * refresh once so the text matches the value at creation. refresh is the single place the text is
 * chosen.
 */
package com.bralevo.ngm.games.common.table.card.ui.widget.debug;

import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.concurrent.Handler;

/**
 * A cheat button switching a boolean property; its text names the current state (offText while
 * false, onText while true) and follows changes made elsewhere.
 */
public class BjToggleCheatButton extends Button {

    protected final String offText;
    protected final String onText;
    protected final BooleanProperty property;

    public BjToggleCheatButton(String offText, String onText, final BooleanProperty property) {
        super(offText);
        this.offText = offText;
        this.onText = onText;
        this.property = property;
        setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // A null property leaves the button inert: clicks do nothing and the text stays
                // offText.
                if (property != null) {
                    property.set(!property.get());
                }
            }
        });
        if (property != null) {
            // Refreshing on invalidation rather than on click keeps the text right when the
            // property changes elsewhere.
            property.addListener(new InvalidationListener<BooleanProperty>() {
                @Override
                public void invalidated(BooleanProperty observable) {
                    refresh();
                }
            });
        }
        refresh();
    }

    protected void refresh() {
        setText(property != null && property.get() ? onText : offText);
    }
}
