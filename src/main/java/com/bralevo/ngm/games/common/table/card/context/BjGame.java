package com.bralevo.ngm.games.common.table.card.context;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.card.model.config.BjConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.IConfigItem;
import com.bralevo.ngm.games.common.table.card.model.engine.IBjEngine;
import com.bralevo.ngm.games.common.table.card.model.settings.BjSettings;
import com.bralevo.ngm.games.common.table.card.model.state.BjGameState;
import com.bralevo.ngm.games.common.table.card.net.roundprocessor.IBjRoundProcessor;
import com.bralevo.ngm.games.common.table.project.TableGame;

/**
 * Static access point for card-game-wide objects; the casts assume the game context was set up
 * with card game types.
 */
public class BjGame extends TableGame {

    private static IBjEngine engine;
    private static IBjRoundProcessor roundProcessor;

    public static void setEngine(IBjEngine bjEngine) {
        engine = bjEngine;
    }

    public static void setRoundProcessor(IBjRoundProcessor processor) {
        roundProcessor = processor;
    }

    public static IBjEngine engine() {
        return engine;
    }

    public static IBjRoundProcessor roundProcessor() {
        return roundProcessor;
    }

    public static BjConfig config() {
        return (BjConfig) GameContext.config();
    }

    /** A section of the card game config by its key, such as "rules" or "payout". */
    public static <T extends IConfigItem> T configItem(String key) {
        return config().getConfigItem(key);
    }

    public static BjSettings settings() {
        return (BjSettings) GameContext.settings();
    }

    public static BjGameState state() {
        return (BjGameState) GameContext.state();
    }
}
