package com.bralevo.ngm.games.common.table.card.model.settings;

import com.bralevo.ngm.games.common.core.model.Settings;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.BooleanProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Card game settings: named on/off items the player switches (such as "insurance" offers or
 * "left_hand" mode) and whether warnings are shown.
 */
public class BjSettings extends Settings {

    protected final Map<String, BooleanProperty> items = new HashMap<>();
    protected final BooleanProperty warningsEnabledProperty = new BooleanProperty(true);

    /** The property of a settings item; an item not set before starts switched off. */
    public BooleanProperty getProperty(String item) {
        BooleanProperty property = items.get(item);
        if (property == null) {
            property = new BooleanProperty(false);
            items.put(item, property);
        }
        return property;
    }

    /** Listens to the switching of a settings item. */
    public void addItemListener(String item, InvalidationListener<BooleanProperty> listener) {
        getProperty(item).addListener(listener);
    }

    public boolean getItemValue(String item) {
        return getProperty(item).getValue();
    }

    public BooleanProperty getWarningsEnabledProperty() {
        return warningsEnabledProperty;
    }
}
