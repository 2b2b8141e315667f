package com.bralevo.ngm.games.common4.slot.model;

import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.utils.concurrent.Callback;

import java.util.List;

/**
 * Plays slot rounds: charges the bet, gets the reel stops from the server and works out the wins.
 */
public interface IRoundProcessor {

    /** Cheats (forced reel stops) for the next rounds, one a round. */
    void addCheat(List<String> cheats);

    /** Whether a round can be played now: a free spin, or a balance covering the bet. */
    boolean isCanPlay();

    void playRound(Callback<ISpinResult> callback);
}
