/*
 * Looks up Style objects by element id in a possibly null map, with no shared fallback, so an
 * unknown id gives null.
 */
package com.bralevo.middle.model.config.lobby;

import android.support.annotation.Nullable;

import com.bralevo.middle.model.config.lobby.style.Style;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class LobbyStyles {

    private final Map<String, Style> styleMap;

    /**
     * A null map is allowed; both getters below treat it as "no styles".
     */
    public LobbyStyles(@Nullable Map<String, Style> styleMap) {
        this.styleMap = styleMap;
    }

    public Style getConfigStyle(@Nullable String elementId) {
        return styleMap == null ? null : styleMap.get(elementId);
    }

    public Collection<String> getElementsIds() {
        return styleMap == null ? Collections.<String>emptySet() : styleMap.keySet();
    }

}
