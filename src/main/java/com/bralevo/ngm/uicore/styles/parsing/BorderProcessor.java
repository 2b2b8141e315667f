/*
 * Turns border declarations into a Border value on the style. The shorthand is split on
 * whitespace, and each token is tried as a width (an optional "px" suffix is dropped) before it is
 * tried as a color. Tokens that are neither are skipped. The longhand path rebuilds the Border
 * from the one already stored, so a border-color after a border keeps the earlier width. When
 * nothing is given, the width is 1 and the color is 0xFF000000.
 */
package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.common.Border;
import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;

/**
 * border: a width and a color ("1px solid #f00"; the line style word is ignored, all borders are
 * solid); border-width and border-color change one part.
 */
public class BorderProcessor extends PropertyProcessor {

    @Override
    public void proceed(Style ts, StyleParser.Token token) {
        String value = token.getValue();
        if (StyleParser.isValueNull(value) || "none".equalsIgnoreCase(value)) {
            ts.set(StyleProperty.BORDER, null);
            return;
        }
        // These defaults are kept when the shorthand names no width or no color; for example,
        // "solid" alone gives a Border of width 1 and color 0xFF000000.
        float width = 1;
        Integer color = null;
        for (String part : value.trim().split("\\s+")) {
            // The width test comes first, so a token that reads as a number is never taken as a
            // color. The suffix check is case-insensitive, so "2PX" is cut to "2".
            Float w = StyleParser.asFloat(part.toLowerCase().endsWith("px") ? part.substring(0, part.length() - 2) : part);
            if (w != null) {
                width = w;
            } else {
                Integer c = StyleParser.asColor(part);
                if (c != null) {
                    color = c;
                }
            }
        }
        ts.set(StyleProperty.BORDER, new Border(width, color == null ? 0xFF000000 : color));
    }

    @Override
    public void proceedParam(Style ts, String prop, String value) {
        // Starting from the stored Border lets one longhand change only its own part; for example,
        // border "3px #f00" followed by border-color "#00f" keeps width 3 and takes the new color.
        Border old = ts.get(StyleProperty.BORDER);
        float width = old == null ? 1 : old.getWidth();
        int color = old == null ? 0xFF000000 : old.getColor();
        if ("width".equals(prop)) {
            Float w = StyleParser.asFloat(value.toLowerCase().endsWith("px") ? value.substring(0, value.length() - 2) : value);
            if (w != null) {
                width = w;
            }
        } else if ("color".equals(prop)) {
            Integer c = StyleParser.asColor(value);
            if (c != null) {
                color = c;
            }
        } else {
            // Any other parameter leaves the stored border untouched.
            return;
        }
        ts.set(StyleProperty.BORDER, new Border(width, color));
    }
}
