package com.bralevo.ngm.uicore.common;

/**
 * Direction of a quarter turn.
 */
public enum RadialDir {
    CLOCKWISE, COUNTERCLOCKWISE;

    /**
     * Angle of the quarter turn in radians (clockwise is positive on screen).
     */
    public float radians() {
        return this == CLOCKWISE ? (float) (Math.PI / 2) : (float) (-Math.PI / 2);
    }

    public RadialDir swap() {
        return this == CLOCKWISE ? COUNTERCLOCKWISE : CLOCKWISE;
    }

    public static RadialDir parse(String s, RadialDir deflt) {
        if (s != null) {
            String t = s.trim();
            if ("cw".equalsIgnoreCase(t)) return CLOCKWISE;
            if ("ccw".equalsIgnoreCase(t)) return COUNTERCLOCKWISE;
            for (RadialDir d : values()) {
                if (d.name().equalsIgnoreCase(t)) {
                    return d;
                }
            }
        }
        return deflt;
    }
}
