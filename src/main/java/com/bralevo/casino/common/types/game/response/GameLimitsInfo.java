/*
 * Carries the bet limits of one game: a game group, minBet and maxBet, minPosBet and maxPosBet,
 * the allowed coin sizes, alternative limit sets, roulette limits and two fun notice counts. There
 * is only a no-argument constructor, so every value is filled in through setters. altLimits nests
 * further GameLimitsInfo objects of the same shape, so one instance can hold whole alternative
 * limit sets.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;
import java.util.List;

/**
 * Bet limits of a game and its coin sizes.
 */
public class GameLimitsInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private String gameGroup;
    /**
     * The bet limits are boxed Longs and stay null if never set. Comparing them through unboxing
     * would then throw NullPointerException.
     */
    private Long minBet;
    private Long maxBet;
    private Long minPosBet;
    private Long maxPosBet;
    /**
     * Coin sizes are Integers, while the bet limits are Longs.
     */
    private List<Integer> coinSizes;
    /**
     * Each entry is a full GameLimitsInfo and may itself have altLimits, so code that walks this
     * list must handle nesting. toString prints nested entries through their own toString.
     */
    private List<GameLimitsInfo> altLimits;
    /**
     * Held by reference and may be null.
     */
    private List<RouletteLimits> rouletteLimits;
    /**
     * Primitive ints, unlike the boxed limits above, so they read 0 when never set and cannot tell
     * "unset" apart from zero.
     */
    private int funNoticeGames;
    private int funNoticePayouts;

    public GameLimitsInfo() {
    }

    public String getGameGroup() {
        return gameGroup;
    }

    public void setGameGroup(String gameGroup) {
        this.gameGroup = gameGroup;
    }

    public Long getMinBet() {
        return minBet;
    }

    public void setMinBet(Long minBet) {
        this.minBet = minBet;
    }

    public Long getMaxBet() {
        return maxBet;
    }

    public void setMaxBet(Long maxBet) {
        this.maxBet = maxBet;
    }

    public Long getMinPosBet() {
        return minPosBet;
    }

    public void setMinPosBet(Long minPosBet) {
        this.minPosBet = minPosBet;
    }

    public Long getMaxPosBet() {
        return maxPosBet;
    }

    public void setMaxPosBet(Long maxPosBet) {
        this.maxPosBet = maxPosBet;
    }

    public List<Integer> getCoinSizes() {
        return coinSizes;
    }

    public void setCoinSizes(List<Integer> coinSizes) {
        this.coinSizes = coinSizes;
    }

    public List<GameLimitsInfo> getAltLimits() {
        return altLimits;
    }

    public void setAltLimits(List<GameLimitsInfo> altLimits) {
        this.altLimits = altLimits;
    }

    public List<RouletteLimits> getRouletteLimits() {
        return rouletteLimits;
    }

    public void setRouletteLimits(List<RouletteLimits> rouletteLimits) {
        this.rouletteLimits = rouletteLimits;
    }

    public int getFunNoticeGames() {
        return funNoticeGames;
    }

    public void setFunNoticeGames(int funNoticeGames) {
        this.funNoticeGames = funNoticeGames;
    }

    public int getFunNoticePayouts() {
        return funNoticePayouts;
    }

    public void setFunNoticePayouts(int funNoticePayouts) {
        this.funNoticePayouts = funNoticePayouts;
    }

    @Override
    public String toString() {
        return "GameLimitsInfo [gameGroup=" + gameGroup + ", minBet=" + minBet + ", maxBet=" + maxBet + ", minPosBet=" + minPosBet + ", maxPosBet=" + maxPosBet + ", coinSizes=" + coinSizes + ", altLimits=" + altLimits + ", rouletteLimits=" + rouletteLimits + ", funNoticeGames=" + funNoticeGames + ", funNoticePayouts=" + funNoticePayouts + "]";
    }
}
