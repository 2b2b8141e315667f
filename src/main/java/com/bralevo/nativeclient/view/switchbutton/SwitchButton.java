/*
 * Adds no behaviour to SwitchCompat; the code-only constructor and the XML-inflation constructor
 * both pass straight to the superclass.
 */
package com.bralevo.nativeclient.view.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * On/off switch of the game menu's toggle items.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
