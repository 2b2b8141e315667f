/*
 * Keeps copied text inside the game, in this object only, without touching any system clipboard.
 */
package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.ngm.uicore.platform.device.Feature;

/**
 * Clipboard feature: keeps copied text within the game.
 */
public class Clipboard extends Feature {

    /**
     * Null until setText is first called.
     */
    private String text;

    @Override
    public String getTitle() {
        return "Clipboard";
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
