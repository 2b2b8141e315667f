package com.bralevo.ngm.games.common.table.roulette.model.common.chip;

/**
 * A chip the player places: its value in cents and whether it is a golden chip (a bonus chip the
 * player does not pay for).
 */
public class ChipData {

    protected final Integer value;
    protected final boolean golden;

    protected ChipData(Integer value, boolean golden) {
        this.value = value;
        this.golden = golden;
    }

    public static ChipData regular(Integer value) {
        return new ChipData(value, false);
    }

    /** A regular chip of the same value as the given one. */
    public static ChipData regular(ChipData chip) {
        return new ChipData(chip.getValue(), false);
    }

    public static ChipData golden(Integer value) {
        return new ChipData(value, true);
    }

    public Integer getValue() {
        return value;
    }

    /** The part of the value paid with golden chips: the whole value for a golden chip, else 0. */
    public int getGoldenValue() {
        return golden ? value : 0;
    }

    public boolean isGolden() {
        return golden;
    }

    public boolean isRegular() {
        return !golden;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ChipData && golden == ((ChipData) o).golden && value.equals(((ChipData) o).value);
    }

    @Override
    public int hashCode() {
        return value * 2 + (golden ? 1 : 0);
    }

    @Override
    public String toString() {
        return (golden ? "golden_" : "") + value;
    }
}
