/*
 * Groups JackpotUpdates entries under string keys. Each key maps to a list of coin-size and
 * jackpot pairs, so one key can carry several jackpots.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;
import java.util.List;
import java.util.Map;

/**
 * Jackpot amounts by game.
 */
public class JackpotUpdateInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * The map and its lists are stored by reference, not copied; a null map is allowed, and
     * toString prints it as null.
     */
    private Map<String, List<JackpotUpdates>> jackpotUpdates;

    public JackpotUpdateInfo() {
    }

    public JackpotUpdateInfo(Map<String, List<JackpotUpdates>> jackpotUpdates) {
        this.jackpotUpdates = jackpotUpdates;
    }

    public Map<String, List<JackpotUpdates>> getJackpotUpdates() {
        return jackpotUpdates;
    }

    public void setJackpotUpdates(Map<String, List<JackpotUpdates>> jackpotUpdates) {
        this.jackpotUpdates = jackpotUpdates;
    }

    @Override
    public String toString() {
        return "JackpotUpdateInfo [jackpotUpdates=" + jackpotUpdates + "]";
    }
}
