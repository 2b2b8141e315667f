package com.bralevo.ngm.games.common4.slot.model.common;

/**
 * A position on the reels display: x is the reel, y the row from the top.
 */
public class Slot {

    protected final int x;
    protected final int y;

    public Slot(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Slot && x == ((Slot) o).x && y == ((Slot) o).y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "]";
    }
}
