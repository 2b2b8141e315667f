/*
 * Supplies the platform's text-field input as the input of this one-line text control.
 */
package com.bralevo.ngm.uicore.widget.controls.input;

import com.bralevo.ngm.uicore.platform.widgets.PlatformInput;
import com.bralevo.ngm.uicore.project.Widgets;

/**
 * A one-line text input.
 */
public class TextField extends TextInput {

    @Override
    protected PlatformInput getInput() {
        return Widgets.platform().getTextField();
    }
}
