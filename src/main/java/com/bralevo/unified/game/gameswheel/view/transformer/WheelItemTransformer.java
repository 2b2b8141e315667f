package com.bralevo.unified.game.gameswheel.view.transformer;

import android.graphics.Rect;

import com.bralevo.unified.game.gameswheel.view.WheelView;

/**
 * Sets where an item of the wheel is drawn, from its place on the wheel.
 */
public interface WheelItemTransformer {

    void transform(WheelView.ItemState itemState, Rect itemBounds);
}
