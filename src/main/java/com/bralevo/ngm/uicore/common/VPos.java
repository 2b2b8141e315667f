package com.bralevo.ngm.uicore.common;

/**
 * Vertical position of a child inside its area; BASELINE aligns text baselines and is placed as
 * TOP where no baseline is known.
 */
public enum VPos {
    TOP(0f), CENTER(0.5f), BASELINE(0f), BOTTOM(1f);

    private final float share;

    VPos(float share) {
        this.share = share;
    }

    public float offset(float areaHeight, float contentHeight) {
        return (areaHeight - contentHeight) * share;
    }

    public UnitValue asUnitValue() {
        return new UnitValue(share * 100f, Unit.PERCENT);
    }

    public static VPos parse(String s, VPos deflt) {
        if (s != null) {
            for (VPos p : values()) {
                if (p.name().equalsIgnoreCase(s.trim())) {
                    return p;
                }
            }
        }
        return deflt;
    }
}
