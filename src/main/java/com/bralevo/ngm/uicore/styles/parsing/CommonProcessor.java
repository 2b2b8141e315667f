/*
 * Maps each single-value declaration to its StyleProperty by comparing the parameter name, then
 * parses the value with the matching color reader or enum parser. A value that
 * StyleParser.isValueNull accepts stores null, which removes the property. The enum parsers are
 * called with a null default, so an unrecognized word also stores null rather than keeping the
 * earlier value. Unknown property names are only logged.
 */
package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.styles.properties.DisplayMode;
import com.bralevo.ngm.uicore.styles.properties.FloatClear;
import com.bralevo.ngm.uicore.styles.properties.FloatMode;
import com.bralevo.ngm.uicore.styles.properties.Placing;
import com.bralevo.ngm.uicore.styles.properties.Spacing;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;
import com.bralevo.utils.log.Logger;

/**
 * The single-value declarations: color, display, visibility, white-space, text-align, position,
 * float and clear. "inherit" or an empty value removes the property.
 */
public class CommonProcessor extends PropertyProcessor {

    @Override
    public void proceedParam(Style ts, String prop, String value) {
        // Checked once here and shared by every branch below.
        boolean none = StyleParser.isValueNull(value);
        if ("color".equals(prop)) {
            ts.set(StyleProperty.TEXT_COLOR, none ? null : StyleParser.asColor(value));
        } else if ("display".equals(prop)) {
            ts.set(StyleProperty.DISPLAY, none ? null : DisplayMode.parse(value, null));
        } else if ("visibility".equals(prop)) {
            // Only "hidden", in any case, turns visibility off; any other non-empty word, such as
            // "collapse", stores true.
            ts.set(StyleProperty.VISIBILITY, none ? null : Boolean.valueOf(!"hidden".equalsIgnoreCase(value)));
        } else if ("white-space".equals(prop)) {
            ts.set(StyleProperty.SPACING, none ? null : Spacing.parse(value, null));
        } else if ("text-align".equals(prop)) {
            ts.set(StyleProperty.HPOS, none ? null : HPos.parse(value, null));
        } else if ("position".equals(prop)) {
            ts.set(StyleProperty.PLACING, none ? null : Placing.parse(value, null));
        } else if ("float".equals(prop)) {
            ts.set(StyleProperty.FLOAT_MODE, none ? null : FloatMode.parse(value, null));
        } else if ("clear".equals(prop)) {
            ts.set(StyleProperty.FLOAT_CLEAR, none ? null : FloatClear.parse(value, null));
        } else {
            // Nothing is set for an unknown name, so the style keeps what it had.
            Logger.debug("[StyleParser] unsupported property: " + prop);
        }
    }
}
