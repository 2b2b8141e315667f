/*
 * Pairs a long balance with an optional free-spins count.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Balance of the player at a table.
 */
public class TableBalanceInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private long balance;
    /**
     * Boxed, so it can be null. The balance is a primitive long, so it always has a value and
     * starts at 0 with the no-arg constructor.
     */
    private Integer freeSpinsCount;

    public TableBalanceInfo() {
    }

    public TableBalanceInfo(long balance, Integer freeSpinsCount) {
        this.balance = balance;
        this.freeSpinsCount = freeSpinsCount;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public Integer getFreeSpinsCount() {
        return freeSpinsCount;
    }

    public void setFreeSpinsCount(Integer freeSpinsCount) {
        this.freeSpinsCount = freeSpinsCount;
    }

    @Override
    public String toString() {
        // For (250, null) this prints balance=250, freeSpinsCount=null.
        return "TableBalanceInfo [balance=" + balance + ", freeSpinsCount=" + freeSpinsCount + "]";
    }
}
