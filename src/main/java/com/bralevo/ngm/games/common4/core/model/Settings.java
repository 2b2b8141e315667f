package com.bralevo.ngm.games.common4.core.model;

import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.binding.properties.BooleanProperty;

/**
 * Player settings of a game, kept in the game's storage between sessions; turbo mode shortens the
 * animations.
 */
public class Settings {

    protected static final String KEY_TURBO = "settings.turbo";

    protected final BooleanProperty turboProperty = new BooleanProperty(false);

    /** Loads the stored settings. */
    public void setup() {
        turboProperty.setValue(Boolean.parseBoolean(Resources.storage().getItem(KEY_TURBO)));
    }

    public BooleanProperty getTurboProperty() {
        return turboProperty;
    }

    public boolean isTurbo() {
        return turboProperty.getValue();
    }

    public void setTurbo(boolean turbo) {
        turboProperty.setValue(turbo);
        Resources.storage().setItem(KEY_TURBO, Boolean.toString(turbo));
    }
}
