package com.bralevo.ngm.uicore.styles.properties;

/**
 * A line drawn with text.
 */
public enum TextDecor {
    NONE, UNDERLINE, OVERLINE, LINE_THROUGH;

    /**
     * Reads a style text value ("inline-block" for INLINE_BLOCK); deflt for anything else.
     */
    public static TextDecor parse(String s, TextDecor deflt) {
        if (s != null) {
            String t = s.trim().toUpperCase().replace('-', '_');
            for (TextDecor v : values()) {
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
