/*
 * Stores one number under the StyleProperty given at construction, whatever the parameter name;
 * whatever asFloat returns, null included, is stored as it is.
 */
package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;

/**
 * A declaration with one number for its property.
 */
public class FloatValueProcessor extends PropertyProcessor {

    private final StyleProperty property;

    public FloatValueProcessor(StyleProperty property) {
        this.property = property;
    }

    @Override
    public void proceedParam(Style ts, String prop, String value) {
        ts.set(property, StyleParser.asFloat(value));
    }
}
