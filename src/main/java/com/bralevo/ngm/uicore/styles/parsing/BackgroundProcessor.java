/*
 * Turns a background value into a Background property. A null value or "none" removes it, and a
 * url(...) part wins over any color. Otherwise the first part that parses as a color is used, and
 * proceedParam does the final conversion in both cases.
 */
package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;

/**
 * background: a color, or url(slice id) for a slice image; background-color and
 * background-image set one of them.
 */
public class BackgroundProcessor extends PropertyProcessor {

    @Override
    public void proceed(Style ts, StyleParser.Token token) {
        String value = token.getValue();
        if (StyleParser.isValueNull(value) || "none".equalsIgnoreCase(value)) {
            ts.set(StyleProperty.BACKGROUND, null);
            return;
        }
        int url = value.toLowerCase().indexOf("url(");
        if (url >= 0) {
            int end = value.indexOf(')', url);
            // The substring runs from "url(" through the first closing parenthesis, or to the end
            // if there is none. For "#fff url(btn) repeat", only "url(btn)" is used.
            proceedParam(ts, "image", value.substring(url, end < 0 ? value.length() : end + 1));
            return;
        }
        for (String part : value.trim().split("\\s+")) {
            if (StyleParser.asColor(part) != null) {
                proceedParam(ts, "color", part);
                // If no part parses as a color, nothing is set and any earlier background stays.
                return;
            }
        }
    }

    @Override
    public void proceedParam(Style ts, String prop, String value) {
        if ("color".equals(prop)) {
            Integer c = StyleParser.asColor(value);
            ts.set(StyleProperty.BACKGROUND, c == null ? null : new Background(c));
        } else if ("image".equals(prop)) {
            String id = StyleParser.trimUrl(value.trim());
            // An unknown slice id, like an unparsable color above, clears the background.
            ts.set(StyleProperty.BACKGROUND, Resources.hasSlice(id) ? new Background(Resources.slice(id)) : null);
        }
    }
}
