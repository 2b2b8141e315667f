/*
 * Builds a SlotEngine from the configuration that SlotGame.config() returns: a Display on the
 * chosen reel set, a Bet starting at one line, and the calculator registered as "default". The
 * engine is then reset, which replaces that one line with the configured lines.
 */
package com.bralevo.ngm.games.common4.slot.model.engine;

import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.model.common.Reel;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.project.Features;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import java.util.List;

/**
 * Makes the slot engine the configuration describes: the configured bet, a display on the base
 * reel set and the calculator registered as "default".
 */
public class SlotEngineProducer {

    public static final String DEFAULT_CALCULATOR = "default";

    public SlotEngine createSlotEngine() {
        SlotGameConfiguration config = SlotGame.config();
        List<Reel> reels = config.getReels().get(GameState.DEFAULT_REELS_SET);
        // With no "base" set configured, this takes whichever set the reels map yields first. With
        // no sets at all, reels stays null.
        if (reels == null && !config.getReels().isEmpty()) {
            reels = config.getReels().values().iterator().next();
        }
        Display display = new Display(config.getDisplayWidth(), config.getDisplayHeight(), reels);
        SlotEngine engine = new SlotEngine(config, new Bet(config.getCoinSize(), config.getCoinsPerLine(), 1, config.getTotalBetMultiplier()),
                display, Features.getCalculatorProvider().create(DEFAULT_CALCULATOR));
        engine.reset();
        return engine;
    }
}
