package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.ngm.games.common4.core.context.UserContext;
import com.bralevo.ngm.games.common4.core.events.InsufficientBalanceEvent;
import com.bralevo.ngm.games.common4.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsSpinFeature;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common4.slot.model.engine.math.DisplayFeatureCalculator;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinFeatureMode;
import com.bralevo.ngm.games.common4.slot.model.state.SlotMode;
import com.bralevo.ngm.games.common4.slot.project.Features;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One slot round: the bet is taken off the balance (free spins cost nothing), the reel stops are
 * fetched from the server, the engine stops the display there and works out the wins, features
 * the display triggers are added to the game state and the win is paid to the balance. When the
 * server fails, the bet is given back.
 */
public abstract class AbstractRoundProcessor implements IRoundProcessor {

    protected SlotEngine slotEngine = SlotGame.engine();
    protected GameState gameState = SlotGame.state();
    protected UserContext userContext = SlotGame.user();
    protected final List<String> cheats = new LinkedList<>();
    protected final DisplayFeatureCalculator featureCalculator = new DisplayFeatureCalculator();

    /** Asks the server to stop the reels of the next spin as the cheat says. */
    protected abstract void sendCheatRequest(String cheat);

    /** Gets the reel stops of a spin from the server. */
    protected abstract void fetchReelStops(Callback<List<?>> callback);

    @Override
    public void addCheat(List<String> newCheats) {
        cheats.addAll(newCheats);
    }

    protected boolean isFreeSpin() {
        return gameState.isFreeSpins() || gameState.isFSBonus();
    }

    @Override
    public boolean isCanPlay() {
        long totalBet = slotEngine.getBet().getTotalBet();
        if (isFreeSpin() || userContext.getBalance().getAmount() >= totalBet) {
            return true;
        }
        Events.fire(new InsufficientBalanceEvent(totalBet));
        return false;
    }

    /** An error in a feature leaves the round unfinished, so it is fatal; in the base game it is not. */
    protected boolean isFatalError() {
        return gameState.isAnyFeature();
    }

    @Override
    public void playRound(final Callback<ISpinResult> callback) {
        // Queued cheats go to the server only online; offline they stay queued.
        if (!cheats.isEmpty() && !userContext.isOfflineMode()) {
            sendCheatRequest(cheats.remove(0));
        }
        final long bet = isFreeSpin() ? 0L : slotEngine.getBet().getTotalBet();
        // the platform counts the bet against its limits (Spain's loss limit) and may refuse it
        SlotGame.cp().changeBalance(-bet, new Handler<Boolean>() {
            @Override
            public void handle(Boolean playerCanBet) {
                if (playerCanBet) {
                    spin(bet, callback);
                } else {
                    callback.onFailure(new Exception("The platform refused the bet"));
                }
            }
        });
    }

    private void spin(final long bet, final Callback<ISpinResult> callback) {
        changeBalance(-bet);

        fetchReelStops(new Callback<List<?>>() {
            @Override
            public void onSuccess(List<?> result) {
                ISpinResult spinResult = processReelStops(toReelStops(result));
                changeBalance(spinResult.getTotalWin());
                SlotGame.cp().changeBalance(spinResult.getTotalWin(), null);
                callback.onSuccess(spinResult);
            }

            @Override
            public void onFailure(Throwable cause) {
                Logger.error("[AbstractRoundProcessor] Spin failed: " + cause.getMessage());
                changeBalance(bet);
                SlotGame.cp().changeBalance(bet, null);
                callback.onFailure(cause);
            }
        });
    }

    protected List<Integer> toReelStops(List<?> result) {
        List<Integer> reelStops = new ArrayList<>(result.size());
        for (Object stop : result) {
            reelStops.add(((Number) stop).intValue());
        }
        return reelStops;
    }

    protected ISpinResult processReelStops(List<Integer> reelStops) {
        GameMode mode = gameState.getActiveMode();
        float winMultiplier = mode instanceof ReelsSpinFeatureMode ? ((ReelsSpinFeatureMode) mode).getWinMultiplier() : 1f;
        ISpinResult spinResult = slotEngine.spin(reelStops, winMultiplier);
        processFeatures(spinResult);
        return spinResult;
    }

    /**
     * Each feature the display triggers is added to the game state, to begin after the spin; a
     * feature already playing gets its spins again when it may be retriggered.
     */
    protected void processFeatures(ISpinResult spinResult) {
        Map<String, RoundWin> triggers = featureCalculator.findTriggers(SlotGame.config(), slotEngine.getDisplay());
        for (String name : triggers.keySet()) {
            Feature feature = SlotGame.config().getFeatures().get(name);
            GameMode playing = findActiveMode(name);
            if (playing != null) {
                if (feature.isRetrigger() && playing instanceof ReelsSpinFeatureMode) {
                    ((ReelsSpinFeatureMode) playing).addSpins(((ReelsSpinFeature) feature).getSpins());
                }
                continue;
            }
            SlotMode mode = createMode(name);
            mode.setFeature(feature);
            if (mode instanceof ReelsSpinFeatureMode) {
                ((ReelsSpinFeatureMode) mode).setTriggerReels(spinResult.getReelStops());
                ((ReelsSpinFeatureMode) mode).setGameWin(spinResult.getTotalWin());
            }
            gameState.addMode(mode);
        }
    }

    protected GameMode findActiveMode(String name) {
        for (GameMode mode : gameState.getModeStack()) {
            if (name.equals(mode.getName()) && mode.isActive()) {
                return mode;
            }
        }
        return null;
    }

    /** The mode registered under the feature's name, else a mode of spins. */
    protected SlotMode createMode(String name) {
        return Features.getModeProvider().contains(name) ? (SlotMode) Features.getModeProvider().create(name) : new ReelsSpinFeatureMode();
    }

    protected void changeBalance(long difference) {
        if (difference != 0) {
            userContext.getBalance().add(difference);
            Events.fire(new UpdateBalanceEvent());
        }
    }
}
