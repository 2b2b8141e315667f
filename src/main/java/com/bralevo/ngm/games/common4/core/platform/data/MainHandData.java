package com.bralevo.ngm.games.common4.core.platform.data;

public class MainHandData {

    protected final boolean left;

    public MainHandData(boolean left) {
        this.left = left;
    }

    /** True when the player plays left-handed. */
    public boolean isLeft() {
        return left;
    }
}
