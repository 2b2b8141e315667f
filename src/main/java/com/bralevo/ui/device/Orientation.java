package com.bralevo.ui.device;

/**
 * Screen orientation.
 */
public enum Orientation {
    LANDSCAPE, PORTRAIT;

    public boolean isLandscape() {
        return this == LANDSCAPE;
    }

    public boolean isPortrait() {
        return this == PORTRAIT;
    }

    /**
     * Reads a name case-insensitively ("landscape", "PORTRAIT").
     *
     * @return the orientation, or deflt for null or an unknown name
     */
    public static Orientation parse(String value, Orientation deflt) {
        if (value != null) {
            final String v = value.trim();
            for (Orientation o : values()) {
                if (o.name().equalsIgnoreCase(v)) {
                    return o;
                }
            }
        }
        return deflt;
    }
}
