/*
 * Holds a circle's centre and radius and tests whether a point lies within it.
 */
package com.bralevo.unified.game.gameswheel.view;

/**
 * A circle by its centre and radius, in pixels.
 */
public class Circle {

    private float centerX;
    private float centerY;
    private float radius;

    public Circle(float centerX, float centerY, float radius) {
        set(centerX, centerY, radius);
    }

    /**
     * Package-private, so only code in this package can move or resize a circle after it is built.
     */
    void set(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Compares squared distances, so no square root is needed; the edge counts as inside. With the
     * centre at (0,0) and a radius of 5, the point (3,4) gives 9+16=25, which is not more than 25,
     * so it is inside.
     */
    public boolean contains(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        return dx * dx + dy * dy <= radius * radius;
    }
}
