package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.events.interaction.HoverEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

/**
 * A labeled control that is pressed and released: it shows PRESSED while the pointer is down on
 * it, and a click on it fires an {@link ActionEvent} to its action handlers.
 */
public class Button extends Label {

    private State state = State.ENABLED;
    private boolean impatient;

    public Button() {
    }

    public Button(String text) {
        super(text);
    }

    public HandlerRegistration setOnAction(Handler<ActionEvent> handler) {
        return addEventHandler(ActionEvent.class, handler);
    }

    @Override
    protected boolean listenInteractions() {
        return true;
    }

    /**
     * An impatient button gets its input at once rather than on the next frame.
     */
    public void setImpatient(boolean impatient) {
        this.impatient = impatient;
    }

    @Override
    public boolean isImpatient() {
        return impatient;
    }

    public State getState() {
        return state;
    }

    protected void setState(State state) {
        if (this.state != state) {
            this.state = state;
            invalidateState();
        }
    }

    /**
     * The state to show: ENABLED shows as HOVERED while the pointer is over the button.
     */
    protected State getStateDependsOnHover(State state) {
        return state == State.ENABLED && isHovered() ? State.HOVERED : state;
    }

    /**
     * The state changed; repaint.
     */
    protected void invalidateState() {
        invalidateCache();
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        super.onInteractionStart(event);
        if (!isTreeDisabled()) {
            setState(State.PRESSED);
        }
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        super.onInteractionEnd(event);
        setState(State.ENABLED);
    }

    @Override
    public void onInteractionCancel() {
        super.onInteractionCancel();
        setState(State.ENABLED);
    }

    @Override
    public void onInteractionHover(HoverEvent.Type type, Pointer pointer, double time, float x, float y, boolean interactionStarted) {
        super.onInteractionHover(type, pointer, time, x, y, interactionStarted);
        invalidateState();
    }

    @Override
    protected void onClick(ClickEvent event) {
        super.onClick(event);
        fire();
    }

    /**
     * Fires the button's action as if it was clicked.
     */
    public void fire() {
        if (!isTreeDisabled()) {
            fireEvent(new ActionEvent(this));
        }
    }

    @Override
    protected void onDisabledChange() {
        super.onDisabledChange();
        invalidateState();
    }
}
