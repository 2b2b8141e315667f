/*
 * Keeps an observable 2D point; every setter ends in setValue, which stores null or a
 * Point2D.Immutable as is and copies any other IPoint2D first.
 */
package com.bralevo.ngm.uicore.common.properties;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.utils.binding.properties.ObjectProperty;

/**
 * Observable 2D point. Each change stores a new immutable point, so a value read earlier never
 * changes under its reader.
 */
public class Point2DProperty extends ObjectProperty<IPoint2D> {

    public Point2DProperty() {
        super(Point2D.ZERO);
    }

    public Point2DProperty(float x, float y) {
        super(new Point2D.Immutable(x, y));
    }

    public Point2DProperty(IPoint2D value) {
        // Copies the given point, so later changes to the caller's object do not reach this
        // property.
        super(new Point2D.Immutable(value));
    }

    public float x() {
        return getValue().x();
    }

    public float y() {
        return getValue().y();
    }

    public void set(float x, float y) {
        // Always stores a fresh immutable point built from the two floats.
        setValue(new Point2D.Immutable(x, y));
    }

    public void set(Point2DProperty value) {
        set(value.getValue());
    }

    public void set(IPoint2D value) {
        set(value.x(), value.y());
    }

    @Override
    public void setValue(IPoint2D value) {
        super.setValue(value == null || value instanceof Point2D.Immutable ? value : new Point2D.Immutable(value));
    }
}
