package com.bralevo.unified.game.gameswheel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel as the lobby uses it beside running games.
 */
public class WheelViewUnified extends WheelView {

    public WheelViewUnified(Context context) {
        super(context);
    }

    public WheelViewUnified(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewUnified(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
