package com.bralevo.ngm.games.common4.core.ui;

import com.bralevo.ngm.uicore.widget.parents.Region;

/**
 * An invisible widget that takes every touch on the screen, wherever it lands, for instance to
 * skip an animation by a tap anywhere.
 */
public class FullScreenListener extends Region {

    @Override
    public boolean hitTest(float sx, float sy) {
        return isVisible();
    }
}
