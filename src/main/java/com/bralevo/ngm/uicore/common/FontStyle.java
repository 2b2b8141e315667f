/*
 * Style names usable in configs, each tied to the PlayN font style that toPlayN returns.
 */
package com.bralevo.ngm.uicore.common;

import playn.core.Font;

/**
 * Font style of a text format, mapped onto PlayN's font styles.
 */
public enum FontStyle {
    PLAIN(Font.Style.PLAIN), BOLD(Font.Style.BOLD), ITALIC(Font.Style.ITALIC), BOLD_ITALIC(Font.Style.BOLD_ITALIC);

    private final Font.Style style;

    FontStyle(Font.Style style) {
        this.style = style;
    }

    public Font.Style toPlayN() {
        return style;
    }

    public static FontStyle parse(String s, FontStyle deflt) {
        if (s != null) {
            // Upper-casing and turning dashes and spaces into underscores lets "bold-italic" and
            // "Bold Italic" both match BOLD_ITALIC.
            String t = s.trim().toUpperCase().replace('-', '_').replace(' ', '_');
            for (FontStyle f : values()) {
                if (f.name().equals(t)) {
                    return f;
                }
            }
        }
        return deflt;
    }
}
