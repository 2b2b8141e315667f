package com.bralevo.middle.model.config.lobby.style;

/**
 * Rows of jackpot id mappings; the raw JSON goes to the JSON adapter.
 */
public class JackpotsMapping {
    private final String[][] mappings;

    public JackpotsMapping(String[][] mappings) {
        this.mappings = mappings;
    }
}
