package com.bralevo.ngm.uicore.platform.widgets;

import com.bralevo.ngm.uicore.widget.controls.input.TextInput;

/**
 * A native text editor shown over a text input while it has the focus.
 */
public interface PlatformInput {

    /**
     * Shows the editor over the input with the input's text.
     */
    void show(TextInput input);

    void hide();

    /**
     * The edited text.
     */
    String getValue();

    /**
     * Moves and resizes the editor to the input's place on the stage.
     */
    void syncBounds(TextInput input);
}
