package com.bralevo.ngm.uicore.platform.widgets;

import playn.android.GameViewController;

/**
 * One-line text editor over the game view.
 */
public class AndroidTextField extends AndroidTextInput {

    public AndroidTextField(GameViewController viewController) {
        super(viewController);
    }

    @Override
    protected boolean isMultiline() {
        return false;
    }
}
