package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.styles.Style;

/**
 * Reads the declarations of one CSS property family into a style: the shorthand declaration
 * ("font: ...") comes to {@link #proceed}, a longhand one ("font-size: ...") to
 * {@link #proceedParam} with the part after the family prefix ("size").
 */
public abstract class PropertyProcessor {

    public void proceed(Style ts, StyleParser.Token token) {
        proceedParam(ts, token.getKey(), token.getValue());
    }

    public abstract void proceedParam(Style ts, String prop, String value);
}
