/*
 * Stores one UnitValue under the StyleProperty given at construction, whatever the parameter name.
 * An empty value stores null and so clears the property; anything else goes to UnitValue.parse.
 */
package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;

/**
 * A declaration with one length ("12px", "50%", "1.2em") for its property.
 */
public class UnitValueProcessor extends PropertyProcessor {

    private final StyleProperty property;

    public UnitValueProcessor(StyleProperty property) {
        this.property = property;
    }

    @Override
    public void proceedParam(Style ts, String prop, String value) {
        ts.set(property, StyleParser.isValueNull(value) ? null : UnitValue.parse(value));
    }
}
