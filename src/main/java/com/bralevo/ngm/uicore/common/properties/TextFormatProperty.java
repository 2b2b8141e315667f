/*
 * Wraps a TextFormat in an observable property; the constructors differ only in whether an initial
 * format is given.
 */
package com.bralevo.ngm.uicore.common.properties;

import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.utils.binding.properties.ObjectProperty;

/**
 * Observable text format.
 */
public class TextFormatProperty extends ObjectProperty<TextFormat> {

    public TextFormatProperty() {
    }

    public TextFormatProperty(TextFormat value) {
        super(value);
    }
}
