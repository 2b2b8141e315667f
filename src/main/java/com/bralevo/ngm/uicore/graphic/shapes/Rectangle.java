package com.bralevo.ngm.uicore.graphic.shapes;

/**
 * A mutable rectangle (pythagoras rectangle usable as an engine shape bound).
 */
public class Rectangle extends pythagoras.f.Rectangle implements IRectangle {

    public Rectangle() {
    }

    public Rectangle(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public Rectangle(pythagoras.f.IRectangle r) {
        super(r);
    }

    @Override
    public Rectangle clone() {
        return new Rectangle(this);
    }
}
