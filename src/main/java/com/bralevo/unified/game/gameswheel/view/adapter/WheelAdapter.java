package com.bralevo.unified.game.gameswheel.view.adapter;

import android.graphics.drawable.Drawable;

/**
 * Items of a wheel: how many there are and the drawable of each.
 */
public interface WheelAdapter {

    int getCount();

    Drawable getDrawable(int position);
}
