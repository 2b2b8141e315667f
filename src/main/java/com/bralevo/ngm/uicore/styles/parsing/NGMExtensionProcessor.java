/*
 * Reads the engine's own parameters by name into their StyleProperty values. The text format id is
 * stored as the raw string, the scale as a number, the offset as a UnitValue, and the outlines
 * through DebugLayout.parse. Empty values store null, except text-scale, which stores whatever
 * asFloat returns. Unknown names are ignored without logging.
 */
package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.styles.properties.DebugLayout;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;

/**
 * The engine's own declarations, "-ngm-" prefixed: text-format (a text format id), text-scale,
 * vpos-offset and debug-layout.
 */
public class NGMExtensionProcessor extends PropertyProcessor {

    @Override
    public void proceedParam(Style ts, String prop, String value) {
        boolean none = StyleParser.isValueNull(value);
        if ("text-format".equals(prop)) {
            // The id is stored untrimmed and is not checked against any list of formats.
            ts.set(StyleProperty.TEXT_FORMAT, none ? null : value);
        } else if ("text-scale".equals(prop)) {
            ts.set(StyleProperty.TEXT_SCALE, StyleParser.asFloat(value));
        } else if ("vpos-offset".equals(prop)) {
            ts.set(StyleProperty.VPOS_OFFSET, none ? null : UnitValue.parse(value));
        } else if ("debug-layout".equals(prop)) {
            ts.set(StyleProperty.DEBUG_LAYOUT, none ? null : DebugLayout.parse(value));
        }
    }
}
