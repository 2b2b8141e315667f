/*
 * Wraps a pythagoras path as an engine Shape. The builder methods append move, line, quadratic,
 * cubic and close segments to the inner path and return this, so calls can be chained. Every Shape
 * query (containment, intersection, bounds and path iteration) is passed straight to that inner
 * path, which is the only state.
 */
package com.bralevo.ngm.uicore.graphic.shapes;

import pythagoras.f.PathIterator;
import pythagoras.f.Transform;

/**
 * A path of lines and curves (a pythagoras path usable as an engine shape).
 */
public class Path extends Shape {

    private final pythagoras.f.Path path;

    public Path() {
        path = new pythagoras.f.Path();
    }

    /**
     * Keeps the given path as it is; copy() passes in a clone, so the original and the copy build
     * their segments separately.
     */
    private Path(pythagoras.f.Path path) {
        this.path = path;
    }

    public Path moveTo(float x, float y) {
        path.moveTo(x, y);
        return this;
    }

    public Path lineTo(float x, float y) {
        path.lineTo(x, y);
        return this;
    }

    public Path quadTo(float x1, float y1, float x2, float y2) {
        path.quadTo(x1, y1, x2, y2);
        return this;
    }

    public Path curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.curveTo(x1, y1, x2, y2, x3, y3);
        return this;
    }

    public Path close() {
        path.closePath();
        return this;
    }

    @Override
    public Path copy() {
        // Cloning the inner path means later builder calls on either shape leave the other
        // unchanged.
        return new Path(path.clone());
    }

    @Override
    public boolean isEmpty() {
        return path.isEmpty();
    }

    @Override
    public boolean contains(float x, float y) {
        return path.contains(x, y);
    }

    @Override
    public boolean contains(float x, float y, float w, float h) {
        return path.contains(x, y, w, h);
    }

    @Override
    public boolean intersects(float x, float y, float w, float h) {
        return path.intersects(x, y, w, h);
    }

    @Override
    public IRectangle bounds() {
        // Wraps the inner bounds in the engine's own Rectangle type, which is what the bounds()
        // contract returns.
        return new Rectangle(path.bounds());
    }

    @Override
    public PathIterator pathIterator(Transform at) {
        return path.pathIterator(at);
    }

    @Override
    public PathIterator pathIterator(Transform at, float flatness) {
        return path.pathIterator(at, flatness);
    }
}
