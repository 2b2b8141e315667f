package com.bralevo.ngm.uicore.styles.properties;

/**
 * Which floats a box moves below.
 */
public enum FloatClear {
    NONE, LEFT, RIGHT, BOTH;

    /**
     * Reads a style text value ("inline-block" for INLINE_BLOCK); deflt for anything else.
     */
    public static FloatClear parse(String s, FloatClear deflt) {
        if (s != null) {
            String t = s.trim().toUpperCase().replace('-', '_');
            for (FloatClear v : values()) {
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
