package com.bralevo.ngm.games.common.table.roulette.ui.utils;

import com.bralevo.ui.device.Orientation;

/**
 * A value with one setting for landscape and one for portrait.
 */
public class Orientable<T> {

    protected T landscape;
    protected T portrait;

    public Orientable() {
    }

    public Orientable(T landscape, T portrait) {
        this.landscape = landscape;
        this.portrait = portrait;
    }

    /** The value for the orientation; landscape when the orientation is not known. */
    public T get(Orientation orientation) {
        return orientation == Orientation.PORTRAIT ? portrait : landscape;
    }

    public void set(Orientation orientation, T value) {
        if (orientation == Orientation.PORTRAIT) {
            portrait = value;
        } else {
            landscape = value;
        }
    }

    public T getLandscape() {
        return landscape;
    }

    public void setLandscape(T landscape) {
        this.landscape = landscape;
    }

    public void setPortrait(T portrait) {
        this.portrait = portrait;
    }
}
