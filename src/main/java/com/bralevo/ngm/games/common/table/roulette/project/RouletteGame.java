/*
 * Static access point for roulette-wide services. It narrows the shared GameContext config,
 * settings, state and limits to roulette types, and it holds the engine, hand and media managers
 * and round processor in static fields. Callers fill these through init and the setters; each
 * getter returns null until its value is set. reset() resets whichever of the managers and engine
 * are present, and destroy() drops all four references.
 */
package com.bralevo.ngm.games.common.table.roulette.project;

import com.bralevo.casino.common.types.game.response.LimitsData;
import com.bralevo.casino.common.types.game.response.RouletteLimitTypesEnum;
import com.bralevo.casino.common.types.game.response.RouletteLimits;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.model.user.SelectableGameLimits;
import com.bralevo.ngm.games.common.table.roulette.model.IRoundProcessor;
import com.bralevo.ngm.games.common.table.roulette.model.RouletteEngine;
import com.bralevo.ngm.games.common.table.roulette.model.RouletteSettings;
import com.bralevo.ngm.games.common.table.roulette.model.config.RouletteConfig;
import com.bralevo.ngm.games.common.table.roulette.model.state.RouletteGameState;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.HandManager;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.MediaManager;

import java.util.List;
import java.util.Map;

public class RouletteGame extends GameContext {

    private static RouletteEngine engine;
    private static HandManager handManager;
    private static MediaManager mediaManager;
    private static IRoundProcessor roundProcessor;

    public static void init(HandManager hMngr, MediaManager mMngr) {
        // init sets only the two managers; the engine and round processor come from their own
        // setters.
        handManager = hMngr;
        mediaManager = mMngr;
    }

    public static void setEngine(RouletteEngine engine) {
        RouletteGame.engine = engine;
    }

    public static void setRoundProcessor(IRoundProcessor processor) {
        roundProcessor = processor;
    }

    public static void setHandManager(HandManager hManager) {
        handManager = hManager;
    }

    public static void setMediaManager(MediaManager mManager) {
        mediaManager = mManager;
    }

    public static HandManager handManager() {
        return handManager;
    }

    public static MediaManager mediaManager() {
        return mediaManager;
    }

    public static RouletteConfig config() {
        // Throws ClassCastException if the context holds a config of another type.
        return (RouletteConfig) GameContext.config();
    }

    public static RouletteEngine engine() {
        return engine;
    }

    public static RouletteSettings settings() {
        return (RouletteSettings) GameContext.settings();
    }

    public static RouletteGameState state() {
        return (RouletteGameState) GameContext.state();
    }

    public static List<Integer> getCoinSizes() {
        // Offline mode takes coin sizes from the config; otherwise they come from the current
        // limits, which must then be loaded.
        return user().isOfflineMode() ? config().getOfflineCoinSizes() : limits().getCoinSizes();
    }

    public static List<Integer> getSupportedCoinSizes() {
        return config().getSupportedCoinSizes();
    }

    public static IRoundProcessor roundProcessor() {
        return roundProcessor;
    }

    // ROULETTE LIMITS

    public static SelectableGameLimits<RouletteLimits> limits() {
        // Unchecked cast: the generic type is not verified at run time, so a mismatch surfaces
        // only where elements are read.
        return (SelectableGameLimits<RouletteLimits>) GameContext.limits();
    }

    public static Map<RouletteLimitTypesEnum, LimitsData> rouletteLimitsMap() {
        // A selected limit set wins; otherwise the first entry of the roulette limits list is
        // used, so that list must not be empty.
        return limits().isSelected() ? limits().getSelected().getLimits() : limits().get().getRouletteLimits().get(0).getLimits();
    }

    public static LimitsData tableLimits() {
        // Null if the map has no TABLE_LIMIT entry.
        return rouletteLimitsMap().get(RouletteLimitTypesEnum.TABLE_LIMIT);
    }

    // Reset
    public static void reset() {
        // Each reset is skipped when its reference is null, so this is callable before init or
        // after destroy; the round processor is not reset here.
        if (handManager != null) {
            handManager.reset();
        }
        if (mediaManager != null) {
            mediaManager.reset();
        }
        if (engine != null) {
            engine.reset();
        }
    }

    public static void destroy() {
        // Only clears references and does not call reset, so call reset first if the managers need
        // cleaning up.
        engine = null;
        roundProcessor = null;
        handManager = null;
        mediaManager = null;
    }
}
