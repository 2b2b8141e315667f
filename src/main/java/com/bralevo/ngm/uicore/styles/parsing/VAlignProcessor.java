/*
 * Maps vertical-align to a VPos and, for some values, a VPOS_OFFSET. sub and super become BASELINE
 * with the fixed offsets from StyleParser, and middle becomes CENTER. Other keywords go through
 * VPos.parse, and a word that is not a keyword is read as a length offset from the baseline.
 */
package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.common.VPos;
import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;

/**
 * vertical-align: top, middle, bottom, baseline, sub, super, or an offset from the baseline.
 */
public class VAlignProcessor extends PropertyProcessor {

    @Override
    public void proceedParam(Style ts, String prop, String value) {
        // Both properties are cleared together so that no offset outlives its alignment.
        if (StyleParser.isValueNull(value)) {
            ts.set(StyleProperty.VPOS, null);
            ts.set(StyleProperty.VPOS_OFFSET, null);
            return;
        }
        String v = value.trim().toLowerCase();
        if ("sub".equals(v)) {
            ts.set(StyleProperty.VPOS, VPos.BASELINE);
            ts.set(StyleProperty.VPOS_OFFSET, StyleParser.VPOS_SUB);
        } else if ("super".equals(v)) {
            ts.set(StyleProperty.VPOS, VPos.BASELINE);
            ts.set(StyleProperty.VPOS_OFFSET, StyleParser.VPOS_SUP);
        } else if ("middle".equals(v)) {
            ts.set(StyleProperty.VPOS, VPos.CENTER);
        } else {
            // Keywords here, like middle above, set only VPOS, so an offset left by an earlier
            // sub, super or length stays in the style.
            VPos p = VPos.parse(v, null);
            if (p != null) {
                ts.set(StyleProperty.VPOS, p);
            } else {
                // For example, "3px" is no keyword, so it becomes BASELINE with a 3px offset; v is
                // already trimmed and lower-cased.
                ts.set(StyleProperty.VPOS, VPos.BASELINE);
                ts.set(StyleProperty.VPOS_OFFSET, UnitValue.parse(v));
            }
        }
    }
}
