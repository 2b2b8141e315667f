/*
 * Carries three bonus balances as a mutable bean: one long and two doubles. The full constructor
 * sets all three at once, and the setters change them one at a time.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Bonuses of the player in the game's context.
 */
public class GetBonusesByContextInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Whole-number balance; unlike the other two it is a long, so it cannot hold a fraction.
     */
    private long fsbBalance;
    private double funBalance;
    private double monetaryBalance;

    /**
     * Leaves every balance at zero until the setters are called.
     */
    public GetBonusesByContextInfo() {
    }

    public GetBonusesByContextInfo(long fsbBalance, double funBalance, double monetaryBalance) {
        this.fsbBalance = fsbBalance;
        this.funBalance = funBalance;
        this.monetaryBalance = monetaryBalance;
    }

    public long getFsbBalance() {
        return fsbBalance;
    }

    public void setFsbBalance(long fsbBalance) {
        this.fsbBalance = fsbBalance;
    }

    public double getFunBalance() {
        return funBalance;
    }

    public void setFunBalance(double funBalance) {
        this.funBalance = funBalance;
    }

    public double getMonetaryBalance() {
        return monetaryBalance;
    }

    public void setMonetaryBalance(double monetaryBalance) {
        this.monetaryBalance = monetaryBalance;
    }

    @Override
    public String toString() {
        // For (3, 1.5, 0) this prints fsbBalance=3, funBalance=1.5, monetaryBalance=0.0, because a
        // double always shows a decimal point.
        return "GetBonusesByContextInfo [fsbBalance=" + fsbBalance + ", funBalance=" + funBalance + ", monetaryBalance=" + monetaryBalance + "]";
    }
}
