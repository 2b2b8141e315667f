/*
 * Holds the slot-wide objects in static fields so any code can reach them without passing them
 * around: each object is stored by its setter and read back by its matching accessor, and destroy
 * sets every one of them back to null. Until its setter has run, an accessor returns null. config,
 * settings and cp do not use fields of this class; they read the base context's values and cast
 * them to the slot types, so they throw ClassCastException when the context holds other types.
 */
package com.bralevo.ngm.games.common4.slot.project;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.slot.audio.ISoundResolver;
import com.bralevo.ngm.games.common4.slot.model.IRoundProcessor;
import com.bralevo.ngm.games.common4.slot.model.RoundWinProcessor;
import com.bralevo.ngm.games.common4.slot.model.SlotSettings;
import com.bralevo.ngm.games.common4.slot.model.common.IAnticipation;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.platform.SlotPlatformMessenger;

/**
 * Static access point for slot-wide objects; the casts assume the game context was set up with
 * slot types.
 */
public class SlotGame extends GameContext {

    /**
     * Static, so one set of objects is shared by every caller in the process, and each stays until
     * it is set again or destroy clears it.
     */
    private static SlotEngine engine;
    private static GameState gameState;
    private static IRoundProcessor roundProcessor;
    private static RoundWinProcessor winProcessor;
    private static IAnticipation anticipation;
    private static ISoundResolver soundResolver;

    public static void setEngine(SlotEngine slotEngine) {
        engine = slotEngine;
    }

    public static void setGameState(GameState state) {
        gameState = state;
    }

    public static void setRoundProcessor(IRoundProcessor processor) {
        roundProcessor = processor;
    }

    public static void setWinProcessor(RoundWinProcessor processor) {
        winProcessor = processor;
    }

    public static void setAnticipation(IAnticipation slotAnticipation) {
        anticipation = slotAnticipation;
    }

    public static void setSoundResolver(ISoundResolver resolver) {
        soundResolver = resolver;
    }

    /**
     * Null before setEngine has run or after destroy, so code that may run at those times needs to
     * check.
     */
    public static SlotEngine engine() {
        return engine;
    }

    public static GameState state() {
        return gameState;
    }

    public static IRoundProcessor roundProcessor() {
        return roundProcessor;
    }

    public static RoundWinProcessor winProcessor() {
        return winProcessor;
    }

    public static IAnticipation anticipation() {
        return anticipation;
    }

    public static ISoundResolver soundResolver() {
        return soundResolver;
    }

    /**
     * Reads the base context's configuration on each call; destroy below does not touch it.
     */
    public static SlotGameConfiguration config() {
        return (SlotGameConfiguration) GameContext.config();
    }

    public static SlotSettings settings() {
        return (SlotSettings) GameContext.settings();
    }

    public static SlotPlatformMessenger cp() {
        return (SlotPlatformMessenger) GameContext.cp();
    }

    /** Clears the slot objects, so that a game started later begins from nothing. */
    public static void destroy() {
        // Only this class's six fields are cleared here; the values behind config, settings and cp
        // are not changed by this method.
        engine = null;
        gameState = null;
        roundProcessor = null;
        winProcessor = null;
        anticipation = null;
        soundResolver = null;
    }
}
