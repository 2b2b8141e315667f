/*
 * Provides the pocket numbers each cheat button can force, one int array per bet group. Sector
 * getters return clones of the fixed tables, so callers may change the result without touching the
 * shared constants. Outside bets are built on demand. range walks an inclusive span and filters by
 * modulo and remainder. byColor scans 0..36 and keeps the numbers whose colorOf matches. colorOf
 * gives GREEN for 0, RED for numbers in RED_NUMBERS and BLACK for anything else.
 */
package com.bralevo.ngm.games.common.table.roulette.model;

import com.bralevo.ngm.games.common.table.roulette.model.common.PocketColor;

import java.util.ArrayList;
import java.util.List;

/**
 * The winning numbers the cheat buttons pick from: every number of an outside bet or a racetrack
 * sector of a single-zero wheel (numbers 0..36), with the standard European colors.
 */
public class CheatValuesProvider {

    protected static final int[] RED_NUMBERS = {1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36};
    protected static final int[] TIER = {27, 13, 36, 11, 30, 8, 23, 10, 5, 24, 16, 33};
    protected static final int[] ORPHELINS = {1, 20, 14, 31, 9, 17, 34, 6};
    protected static final int[] VOISINS_DU_ZERO = {22, 18, 29, 7, 28, 12, 35, 3, 26, 0, 32, 15, 19, 4, 21, 2, 25};

    public int[] getZeros() {
        return new int[]{0};
    }

    public int[] getEven() {
        // Modulo 2 with remainder 0 keeps 2, 4 ... 36; zero is left out because the range starts
        // at 1.
        return range(1, 36, 2, 0);
    }

    public int[] getOdd() {
        return range(1, 36, 2, 1);
    }

    public int[] getRed() {
        return byColor(PocketColor.RED);
    }

    public int[] getBlack() {
        return byColor(PocketColor.BLACK);
    }

    /** Row 0 is the top row (3, 6 ... 36), 1 the middle (2, 5 ... 35), 2 the bottom (1, 4 ... 34). */
    public int[] getRow(int row) {
        // Maps the row to a remainder mod 3: row 0 gives 0 (3, 6 ... 36), row 1 gives 2 (2, 5 ...
        // 35) and row 2 gives 1 (1, 4 ... 34).
        int remainder = (3 - row) % 3;
        return range(1, 36, 3, remainder);
    }

    public int[] getFirst12() {
        // A remainder of -1 disables the filter, so this is the full inclusive span 1..12.
        return range(1, 12, 1, -1);
    }

    public int[] getSecond12() {
        return range(13, 24, 1, -1);
    }

    public int[] getThird12() {
        return range(25, 36, 1, -1);
    }

    public int[] getFirstHalf() {
        return range(1, 18, 1, -1);
    }

    public int[] getSecondHalf() {
        return range(19, 36, 1, -1);
    }

    public int[] getTier() {
        // Returns a copy so edits by the caller never alter the shared table.
        return TIER.clone();
    }

    public int[] getOrphelins() {
        return ORPHELINS.clone();
    }

    public int[] getVoisinsDuZero() {
        return VOISINS_DU_ZERO.clone();
    }

    public PocketColor colorOf(int number) {
        if (number == 0) {
            return PocketColor.GREEN;
        }
        // Linear scan of the 18 red numbers; any non-zero number not listed, even one outside
        // 0..36, falls through to BLACK.
        for (int red : RED_NUMBERS) {
            if (red == number) {
                return PocketColor.RED;
            }
        }
        return PocketColor.BLACK;
    }

    protected int[] byColor(PocketColor color) {
        List<Integer> numbers = new ArrayList<>();
        // Starts at 0, so asking for GREEN yields just {0}.
        for (int n = 0; n <= 36; n++) {
            if (colorOf(n) == color) {
                numbers.add(n);
            }
        }
        return toArray(numbers);
    }

    /** Numbers from..to; with modulo > 1 only those with n % modulo == remainder (remainder -1: all). */
    protected int[] range(int from, int to, int modulo, int remainder) {
        List<Integer> numbers = new ArrayList<>();
        for (int n = from; n <= to; n++) {
            // Numbers are kept if any of three holds: the remainder is negative, the modulo is 1
            // or less, or n % modulo matches. Example: range(1, 36, 3, 2) gives 2, 5 ... 35.
            if (remainder < 0 || modulo <= 1 || n % modulo == remainder) {
                numbers.add(n);
            }
        }
        return toArray(numbers);
    }

    protected static int[] toArray(List<Integer> numbers) {
        int[] result = new int[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = numbers.get(i);
        }
        return result;
    }
}
