package com.bralevo.ngm.uicore.platform.widgets;

import playn.android.GameViewController;

/**
 * Multi-line text editor over the game view.
 */
public class AndroidTextArea extends AndroidTextInput {

    public AndroidTextArea(GameViewController viewController) {
        super(viewController);
    }

    @Override
    protected boolean isMultiline() {
        return true;
    }
}
