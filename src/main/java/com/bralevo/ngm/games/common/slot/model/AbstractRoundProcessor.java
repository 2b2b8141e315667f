package com.bralevo.ngm.games.common.slot.model;

import com.bralevo.ngm.games.common.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common.slot.model.state.GameState;
import com.bralevo.ngm.games.common.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.concurrent.Callback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One slot round: the bet is taken off the balance (free spins and re-spins cost nothing), the
 * reel stops are fetched from the server and kept by the engine. When the server fails, the bet is
 * given back.
 */
public abstract class AbstractRoundProcessor implements IRoundProcessor {

    protected final SlotEngine slotEngine = SlotGame.engine();
    protected final GameState gameState = SlotGame.state();
    protected final List<String> cheats = new LinkedList<>();

    protected abstract void sendCheatRequest(String cheat);

    protected abstract void fetchReelStops(Callback<List<?>> callback);

    @Override
    public void addCheat(List<String> newCheats) {
        cheats.addAll(newCheats);
    }

    /** An error in a feature leaves the round unfinished, so it is fatal; in the base game it is not. */
    protected boolean isFatalError() {
        return gameState.isAnyFeature();
    }

    @Override
    public void playRound(final Callback<List<Integer>> callback) {
        if (!cheats.isEmpty() && !SlotGame.user().isOfflineMode()) {
            sendCheatRequest(cheats.remove(0));
        }
        final long bet = gameState.isFreeSpins() || gameState.isReSpin() ? 0L : slotEngine.getBet().getTotalBet();
        changeBalance(-bet);
        fetchReelStops(new Callback<List<?>>() {
            @Override
            public void onSuccess(List<?> result) {
                List<Integer> reelStops = new ArrayList<>(result.size());
                for (Object stop : result) {
                    reelStops.add(((Number) stop).intValue());
                }
                slotEngine.setReelStops(reelStops);
                callback.onSuccess(reelStops);
            }

            @Override
            public void onFailure(Throwable cause) {
                changeBalance(bet);
                callback.onFailure(cause);
            }
        });
    }

    protected void changeBalance(long difference) {
        if (difference != 0) {
            SlotGame.user().getBalance().add(difference);
            Events.fire(new UpdateBalanceEvent());
        }
    }
}
