/*
 * Keeps a UnitInsets under the StyleProperty given at construction. The shorthand goes whole to
 * StyleParser.asUnitInsets. A one-side parameter copies the four sides of the stored insets,
 * replaces one of them and stores a new UnitInsets.
 */
package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitInsets;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;

/**
 * margin or padding: the shorthand of one to four lengths, or one side ("margin-left").
 */
public class UnitInsetsProcessor extends PropertyProcessor {

    /**
     * Side value used when no insets are stored and when a side value is empty, so "margin-left:"
     * sets the left side to 0px rather than clearing the property.
     */
    private static final UnitValue ZERO = new UnitValue(0f, Unit.PX);

    private final StyleProperty property;

    public UnitInsetsProcessor(StyleProperty property) {
        this.property = property;
    }

    @Override
    public void proceed(Style ts, StyleParser.Token token) {
        ts.set(property, StyleParser.asUnitInsets(token.getValue()));
    }

    @Override
    public void proceedParam(Style ts, String prop, String value) {
        UnitInsets old = ts.get(property);
        // With no stored insets, the other sides start at ZERO; for example, "margin-top: 5px"
        // alone gives 5px, 0px, 0px, 0px.
        UnitValue t = old == null ? ZERO : old.top(), r = old == null ? ZERO : old.right();
        UnitValue b = old == null ? ZERO : old.bottom(), l = old == null ? ZERO : old.left();
        UnitValue v = StyleParser.isValueNull(value) ? ZERO : UnitValue.parse(value);
        if ("top".equals(prop)) {
            t = v;
        } else if ("right".equals(prop)) {
            r = v;
        } else if ("bottom".equals(prop)) {
            b = v;
        } else if ("left".equals(prop)) {
            l = v;
        } else {
            // Unknown side names change nothing.
            return;
        }
        ts.set(property, new UnitInsets(t, r, b, l));
    }
}
