/*
 * Holds a smallest and largest bet amount, fixed once built and read through getters; nothing
 * checks that min is at most max.
 */
package com.bralevo.ngm.games.common.table.model;

public class BetLimits {

    public BetLimits(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    @Override
    public String toString() {
        return "BetLimits{min=" + min + ", max=" + max + '}';
    }
    protected final long min;
    protected final long max;
}
