package com.bralevo.middle.model.config.lobby;

import android.support.annotation.Nullable;

import com.bralevo.middle.model.config.lobby.style.Style;

import java.util.Collection;
import java.util.Map;

/**
 * Plain lookup of styles by element id, with no shared fallback.
 */
public class LobbyStyles {

    private final Map<String, Style> styleMap;

    /**
     * Although the map is marked nullable, both getters below dereference it directly.
     */
    public LobbyStyles(@Nullable Map<String, Style> styleMap) {
        this.styleMap = styleMap;
    }

    public Style getConfigStyle(@Nullable String elementId) {
        return styleMap.get(elementId);
    }

    public Collection<String> getElementsIds() {
        return styleMap.keySet();
    }

}
