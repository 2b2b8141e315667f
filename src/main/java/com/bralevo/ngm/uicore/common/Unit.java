package com.bralevo.ngm.uicore.common;

/**
 * Units of {@link UnitValue}: absolute pixels, a share of a size, or a share of the font size.
 */
public enum Unit {
    PX("px", Type.ABSOLUTE, 1f),
    PERCENT("%", Type.SIZE, 0.01f),
    PART("pt", Type.SIZE, 1f),
    EM("em", Type.FONT, 1f);

    public enum Type {
        ABSOLUTE, SIZE, FONT
    }

    private final String title;
    private final Type type;
    private final float factor;

    Unit(String title, Type type, float factor) {
        this.title = title;
        this.type = type;
        this.factor = factor;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    /**
     * Converts a value in this unit to pixels; base is the size (or font size) the unit refers to.
     */
    public float toPx(float value, float base) {
        return type == Type.ABSOLUTE ? value : value * factor * base;
    }

    public static Unit parse(String s, Unit deflt) {
        if (s == null) {
            return deflt;
        }
        String t = s.trim();
        for (Unit u : values()) {
            if (u.title.equalsIgnoreCase(t) || u.name().equalsIgnoreCase(t)) {
                return u;
            }
        }
        return deflt;
    }

    @Override
    public String toString() {
        return title;
    }
}
