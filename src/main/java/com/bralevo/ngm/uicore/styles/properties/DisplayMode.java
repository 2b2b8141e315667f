package com.bralevo.ngm.uicore.styles.properties;

/**
 * How a box takes part in layout.
 */
public enum DisplayMode {
    BLOCK, INLINE, INLINE_BLOCK, NONE;

    public boolean isNone() {
        return this == NONE;
    }

    public boolean isBlock() {
        return this == BLOCK;
    }

    /**
     * Reads a style text value ("inline-block" for INLINE_BLOCK); deflt for anything else.
     */
    public static DisplayMode parse(String s, DisplayMode deflt) {
        if (s != null) {
            String t = s.trim().toUpperCase().replace('-', '_');
            for (DisplayMode v : values()) {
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
