package com.bralevo.ngm.uicore.common.properties;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.utils.binding.properties.ObjectProperty;

/**
 * Observable point whose value is a {@link Point2D} (an immutable one), so readers can keep the
 * value as a plain Point2D. Widgets use it for their size and layout position; setting it from
 * outside calls {@link #apply(float, float)}, which the owner overrides to move or resize itself.
 */
public class PointProperty extends ObjectProperty<Point2D> {

    private boolean syncing;

    public PointProperty() {
        super(new Point2D.Immutable(0, 0));
    }

    public PointProperty(float x, float y) {
        super(new Point2D.Immutable(x, y));
    }

    public float x() {
        return getValue().x();
    }

    public float y() {
        return getValue().y();
    }

    public void set(float x, float y) {
        setValue(new Point2D.Immutable(x, y));
    }

    public void set(IPoint2D value) {
        set(value.x(), value.y());
    }

    @Override
    public void setValue(Point2D value) {
        Point2D v = value == null || value instanceof Point2D.Immutable ? value : new Point2D.Immutable(value);
        Point2D old = getValue();
        if (old != null && v != null && old.x() == v.x() && old.y() == v.y()) {
            return;
        }
        super.setValue(v);
        if (!syncing && v != null) {
            apply(v.x(), v.y());
        }
    }

    /**
     * Stores a value that came from the owner (no call back to {@link #apply}).
     */
    public void sync(float x, float y) {
        syncing = true;
        try {
            set(x, y);
        } finally {
            syncing = false;
        }
    }

    /**
     * Called when someone other than the owner set the value.
     */
    protected void apply(float x, float y) {
    }
}
