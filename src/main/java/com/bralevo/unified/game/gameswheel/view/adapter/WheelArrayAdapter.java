package com.bralevo.unified.game.gameswheel.view.adapter;

import java.util.List;

/**
 * Wheel adapter over a list of items; subclasses give each item's drawable.
 */
public abstract class WheelArrayAdapter<T> implements WheelAdapter {

    private final List<T> items;

    public WheelArrayAdapter(List<T> items) {
        this.items = items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
