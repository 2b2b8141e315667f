package com.bralevo.middle.layouts;

import android.support.annotation.DrawableRes;

import com.bralevo.middle.model.layouts.LayoutInfo;

/**
 * The layout the lobby shows, chosen among the layouts of the layouts config.
 */
public interface Layouts {

    /**
     * The saved layout, or the first configured one when none is saved or the saved one is gone;
     * null before the layouts config is loaded.
     */
    LayoutInfo getCurrentLayout();

    /**
     * Drawable shown in place of a game image until it loads.
     */
    @DrawableRes
    int placeHolderImage();

    /**
     * Background colour behind game images of the current layout, or null.
     */
    String placeholderBackgroundColor();
}
