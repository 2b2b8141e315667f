/*
 * Base for pointer events: stores a timestamp, the producing Pointer and the event position, all
 * fixed at construction.
 */
package com.bralevo.ngm.uicore.events.interaction;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.events.Event;

/**
 * A pointer event at a stage point.
 */
public class InteractionEvent extends Event {

    private final double time;
    private final Pointer pointer;
    private final IPoint2D point;

    public InteractionEvent(Object source, double time, Pointer pointer, float x, float y) {
        super(source);
        this.time = time;
        this.pointer = pointer;
        // Coordinates go into a new immutable point, so point(), getPos(), x() and y() all read
        // the same unchanging object.
        this.point = new Point2D.Immutable(x, y);
    }

    public InteractionEvent(Object source, IPoint2D point) {
        // Builds an event without a real device: time is 0 and the pointer is SYNTHETIC; the given
        // point is copied, not kept.
        this(source, 0, Pointer.SYNTHETIC, point.x(), point.y());
    }

    public double time() {
        return time;
    }

    public Pointer pointer() {
        return pointer;
    }

    public IPoint2D point() {
        return point;
    }

    public IPoint2D getPos() {
        return point;
    }

    public float x() {
        return point.x();
    }

    public float y() {
        return point.y();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + pointer + " " + point + " t=" + time + "}";
    }
}
