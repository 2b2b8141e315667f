package com.bralevo.ngm.uicore.styles.properties;

/**
 * To which side a box floats.
 */
public enum FloatMode {
    NONE, LEFT, RIGHT;

    /**
     * Reads a style text value ("inline-block" for INLINE_BLOCK); deflt for anything else.
     */
    public static FloatMode parse(String s, FloatMode deflt) {
        if (s != null) {
            String t = s.trim().toUpperCase().replace('-', '_');
            for (FloatMode v : values()) {
                if (v.name().equals(t)) {
                    return v;
                }
            }
        }
        return deflt;
    }

    @Override
    public String toString() {
        return name().toLowerCase().replace('_', '-');
    }
}
