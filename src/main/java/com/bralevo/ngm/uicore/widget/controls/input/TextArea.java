package com.bralevo.ngm.uicore.widget.controls.input;

import com.bralevo.ngm.uicore.platform.widgets.PlatformInput;
import com.bralevo.ngm.uicore.project.Widgets;

/**
 * A multi-line text input; its text wraps at its width.
 */
public class TextArea extends TextInput {

    public TextArea() {
        setWrapWidth(-1);
    }

    @Override
    protected PlatformInput getInput() {
        return Widgets.platform().getTextArea();
    }
}
