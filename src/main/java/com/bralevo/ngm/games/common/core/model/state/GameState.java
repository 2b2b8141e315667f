package com.bralevo.ngm.games.common.core.model.state;

import java.util.HashMap;
import java.util.Map;

/**
 * State of a running game shared by its parts; holds the custom cheats set from the debug panel,
 * which override configuration values while set.
 */
public class GameState {

    protected final Map<String, Object> customCheats = new HashMap<>();

    public Object getCustomCheat(String key) {
        return customCheats.get(key);
    }

    public void setCustomCheat(String key, Object value) {
        if (value == null) {
            customCheats.remove(key);
        } else {
            customCheats.put(key, value);
        }
    }
}
