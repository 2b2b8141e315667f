package com.bralevo.ngm.uicore.events.interaction;

import com.bralevo.ngm.uicore.common.IPoint2D;

/**
 * A press and release close to each other on one widget; the point is in the widget's own
 * coordinates.
 */
public class ClickEvent extends InteractionEvent {

    public ClickEvent(Object source, IPoint2D pos) {
        super(source, pos);
    }
}
