/*
 * Holds the slot engine, game state and round processor in static fields that the setters fill and
 * the accessors return, each null until its setter runs. AbstractRoundProcessor reads engine() and
 * state() in its field initializers, so setEngine and setGameState must run before any round
 * processor is built, or its fields stay null.
 */
package com.bralevo.ngm.games.common.slot.project;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.slot.model.IRoundProcessor;
import com.bralevo.ngm.games.common.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common.slot.model.state.GameState;

/**
 * Static access point for slot-wide objects; the casts assume the game context was set up with
 * slot types.
 */
public class SlotGame extends GameContext {

    private static SlotEngine engine;
    /**
     * Kept apart from GameContext's state, so state() returns only what setGameState stored here.
     */
    private static GameState gameState;
    private static IRoundProcessor roundProcessor;

    public static void setEngine(SlotEngine slotEngine) {
        engine = slotEngine;
    }

    public static void setGameState(GameState state) {
        gameState = state;
    }

    public static void setRoundProcessor(IRoundProcessor processor) {
        roundProcessor = processor;
    }

    public static SlotEngine engine() {
        return engine;
    }

    public static GameState state() {
        return gameState;
    }

    public static IRoundProcessor roundProcessor() {
        return roundProcessor;
    }

    public static SlotGameConfiguration config() {
        return (SlotGameConfiguration) GameContext.config();
    }
}
