/*
 * Keeps the slot configuration, the bet and the last reel stops together; AbstractRoundProcessor
 * reads the total bet from here and stores the stops here once the server answers.
 */
package com.bralevo.ngm.games.common.slot.model.engine;

import com.bralevo.ngm.games.common.slot.model.common.Bet;
import com.bralevo.ngm.games.common.slot.model.config.SlotGameConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The slot's engine: the configuration, the bet and where the reels stopped last.
 */
public class SlotEngine {

    protected final SlotGameConfiguration config;
    protected final Bet bet;
    /**
     * Empty until the first setReelStops; getReelStops hands out this list itself, so a caller
     * that edits it changes the engine's stops.
     */
    protected List<Integer> reelStops = new ArrayList<>();

    public SlotEngine(SlotGameConfiguration config, Bet bet) {
        this.config = config;
        this.bet = bet;
    }

    public SlotGameConfiguration getConfig() {
        return config;
    }

    public Bet getBet() {
        return bet;
    }

    public List<Integer> getReelStops() {
        return reelStops;
    }

    public void setReelStops(List<Integer> reelStops) {
        // Copies the given list, so later changes by the caller leave the stored stops as they
        // were.
        this.reelStops = new ArrayList<>(reelStops);
    }
}
