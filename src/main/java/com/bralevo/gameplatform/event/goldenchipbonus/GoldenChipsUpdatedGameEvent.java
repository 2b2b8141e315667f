package com.bralevo.gameplatform.event.goldenchipbonus;

import org.json.JSONObject;

/**
 * Fired when the game sends its golden chips; carries the game's JSON message.
 */
public class GoldenChipsUpdatedGameEvent {

    private final JSONObject json;

    public GoldenChipsUpdatedGameEvent(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
