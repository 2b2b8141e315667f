package com.bralevo.ngm.uicore.common;

/**
 * Horizontal position of a child inside its area.
 */
public enum HPos {
    LEFT(0f), CENTER(0.5f), RIGHT(1f);

    private final float share;

    HPos(float share) {
        this.share = share;
    }

    /**
     * Offset of content of the given width inside an area of the given width.
     */
    public float offset(float areaWidth, float contentWidth) {
        return (areaWidth - contentWidth) * share;
    }

    public UnitValue asUnitValue() {
        return new UnitValue(share * 100f, Unit.PERCENT);
    }

    public static HPos parse(String s, HPos deflt) {
        if (s != null) {
            for (HPos p : values()) {
                if (p.name().equalsIgnoreCase(s.trim())) {
                    return p;
                }
            }
        }
        return deflt;
    }
}
