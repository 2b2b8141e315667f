package com.bralevo.ngm.games.common.slot.model;

import com.bralevo.utils.concurrent.Callback;

import java.util.List;

/**
 * Plays slot rounds: takes the bet and gets the reel stops from the server.
 */
public interface IRoundProcessor {

    void addCheat(List<String> cheats);

    void playRound(Callback<List<Integer>> callback);
}
