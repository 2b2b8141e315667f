/*
 * Stores one TextDecor for text-decoration. An empty value stores null, while an unknown word
 * falls back to TextDecor.NONE, so "blink" turns decoration off instead of clearing the property.
 */
package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;
import com.bralevo.ngm.uicore.styles.properties.TextDecor;

/**
 * text-decoration: none, underline, overline or line-through.
 */
public class TextDecorationProcessor extends PropertyProcessor {

    @Override
    public void proceedParam(Style ts, String prop, String value) {
        ts.set(StyleProperty.TEXT_DECOR, StyleParser.isValueNull(value) ? null : TextDecor.parse(value, TextDecor.NONE));
    }
}
