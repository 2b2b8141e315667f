package com.bralevo.ngm.uicore.events.manager.gestures;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;

import java.util.List;

/**
 * Turns the points of one finished interaction (in stage coordinates, first to last) into a
 * gesture event, or null when they make no such gesture.
 */
public abstract class AbstractGestureRecognizer {

    public abstract InteractionEvent execute(Object source, List<IPoint2D> points);
}
