/*
 * Holds one pair of a coin size and a jackpot amount, as an element of the lists in
 * JackpotUpdateInfo.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;

/**
 * One jackpot amount.
 */
public class JackpotUpdates implements IData {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are boxed, so either may be null; unboxing a null into int or long throws
     * NullPointerException.
     */
    private Integer coinSize;
    private Long jackpot;

    public JackpotUpdates() {
    }

    public JackpotUpdates(Integer coinSize, Long jackpot) {
        this.coinSize = coinSize;
        this.jackpot = jackpot;
    }

    public Integer getCoinSize() {
        return coinSize;
    }

    public void setCoinSize(Integer coinSize) {
        this.coinSize = coinSize;
    }

    public Long getJackpot() {
        return jackpot;
    }

    public void setJackpot(Long jackpot) {
        this.jackpot = jackpot;
    }

    @Override
    public String toString() {
        // For (5, 1000L) this prints coinSize=5, jackpot=1000.
        return "JackpotUpdates [coinSize=" + coinSize + ", jackpot=" + jackpot + "]";
    }
}
