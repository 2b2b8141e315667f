package com.bralevo.ngm.games.common.core.model;

import com.bralevo.utils.binding.properties.BooleanProperty;

/**
 * Player settings of a game; turbo mode shortens the animations.
 */
public class Settings {

    protected final BooleanProperty turboProperty = new BooleanProperty(false);

    public BooleanProperty getTurboProperty() {
        return turboProperty;
    }

    public boolean isTurbo() {
        return turboProperty.getValue();
    }
}
