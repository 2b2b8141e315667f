package com.bralevo.middle.jackpot;

import android.util.SparseArray;

import com.bralevo.unified.commons.model.GameInfo;

import rx.Observable;

/**
 * Jackpot values for the lobby's games, from the provider that fits the login state.
 */
public interface JackpotManager {

    /**
     * Emits the formatted jackpot of the game each time the jackpots update; nothing for a game
     * without a jackpot.
     */
    Observable<String> getSimpleGameJackpotObservable(GameInfo gameInfo);

    void onStart();

    /**
     * The jackpot of one game: its value per coin size, and the step by which it is shown to grow
     * each second after timeStamp.
     */
    class JackpotInfo {
        public String gameId;
        public SparseArray<Long> values;
        public double step;
        public long timeStamp;

        public String getGameId() {
            return gameId;
        }

        public SparseArray<Long> getValues() {
            return values;
        }

        /**
         * The value shown now for a jackpot that was value at timeStamp (ms) and grows by step per
         * second; a zero step or a timestamp in the future leaves it as it is.
         */
        public static double calculateFakeJackpotIncrease(long value, double step, long timeStamp) {
            long elapsedMillis = System.currentTimeMillis() - timeStamp;
            if (step <= 0 || timeStamp <= 0 || elapsedMillis <= 0) {
                return value;
            }
            return value + step * (elapsedMillis / 1000d);
        }
    }
}
