package com.bralevo.ngm.games.common.table.roulette.model.common;

/**
 * Outcome of one roulette round: the pocket the ball fell into, its color and what the player won.
 */
public class DealResult {

    protected final Integer pocketNumber;
    protected final PocketColor pocketColor;
    protected final long totalWin;

    public DealResult(Integer pocketNumber, PocketColor pocketColor, long totalWin) {
        this.pocketNumber = pocketNumber;
        this.pocketColor = pocketColor;
        this.totalWin = totalWin;
    }

    public Integer getPocketNumber() {
        return pocketNumber;
    }

    public PocketColor getPocketColor() {
        return pocketColor;
    }

    public long getTotalWin() {
        return totalWin;
    }

    @Override
    public String toString() {
        return "DealResult{pocketNumber=" + pocketNumber + ", pocketColor=" + pocketColor + ", totalWin=" + totalWin + '}';
    }
}
