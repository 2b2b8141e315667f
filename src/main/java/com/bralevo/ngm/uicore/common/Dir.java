/*
 * Fixed set of four directions, each with a unit step. The private constructor means only these
 * instances exist, so directions can be compared with ==.
 */
package com.bralevo.ngm.uicore.common;

/**
 * A movement direction with its unit step along X and Y (screen Y grows downwards).
 */
public final class Dir {

    /**
     * UP has dy -1 because screen y grows downwards; each constant is reached through the accessor
     * of the same name.
     */
    private static final Dir UP = new Dir("UP", 0, -1);
    private static final Dir DOWN = new Dir("DOWN", 0, 1);
    private static final Dir LEFT = new Dir("LEFT", -1, 0);
    private static final Dir RIGHT = new Dir("RIGHT", 1, 0);

    private final String name;
    private final int dx;
    private final int dy;

    private Dir(String name, int dx, int dy) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
    }

    public static Dir UP() {
        return UP;
    }

    public static Dir DOWN() {
        return DOWN;
    }

    public static Dir LEFT() {
        return LEFT;
    }

    public static Dir RIGHT() {
        return RIGHT;
    }

    public String name() {
        return name;
    }

    public int dx() {
        return dx;
    }

    public int dy() {
        return dy;
    }

    @Override
    public String toString() {
        return name;
    }
}
