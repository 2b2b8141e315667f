package com.bralevo.ngm.uicore.platform.stub.widgets;

import com.bralevo.ngm.uicore.platform.widgets.PlatformInput;
import com.bralevo.ngm.uicore.widget.controls.input.TextInput;

/**
 * Stand-in for a native text editor where the platform has none: it shows nothing and keeps the
 * input's text, so hiding it gives the text back unchanged.
 */
public class PlatformInputStub implements PlatformInput {

    private String value = "";

    @Override
    public void show(TextInput input) {
        value = input.getText() == null ? "" : input.getText();
    }

    @Override
    public void hide() {
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void syncBounds(TextInput input) {
    }
}
