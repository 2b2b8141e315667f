package com.bralevo.gameplatform.regulations.italian.data;

/**
 * Money on the game table in cents and the free spins left there.
 */
public class TableBalance {

    private final long balance;
    private final int freeSpinsCount;

    public TableBalance(long balance, int freeSpinsCount) {
        this.balance = balance;
        this.freeSpinsCount = freeSpinsCount;
    }

    public long getBalance() {
        return balance;
    }

    public int getFreeSpinsCount() {
        return freeSpinsCount;
    }
}
