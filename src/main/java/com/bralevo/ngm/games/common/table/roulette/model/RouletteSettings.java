package com.bralevo.ngm.games.common.table.roulette.model;

import com.bralevo.ngm.games.common.core.model.Settings;
import com.bralevo.utils.binding.properties.BooleanProperty;

/**
 * The roulette's player settings: besides turbo, left-handed mode (the controls and chips sit on
 * the left in landscape).
 */
public class RouletteSettings extends Settings {

    protected final BooleanProperty leftHandProperty = new BooleanProperty(false);

    public BooleanProperty getLeftHandProperty() {
        return leftHandProperty;
    }

    public boolean isLeftHand() {
        return leftHandProperty.get();
    }

    public void setLeftHand(boolean leftHand) {
        leftHandProperty.set(leftHand);
    }
}
