package com.bralevo.ngm.games.common4.slot.model.state;

import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;

/**
 * A slot mode played with the settings of a configured feature; it takes the feature's name.
 */
public class SlotMode extends GameMode {

    protected Feature feature;

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
        if (feature != null && feature.getName() != null) {
            setName(feature.getName());
        }
    }
}
