package com.bralevo.unified.commons.model;

/**
 * Game balance in cents with its currency, as last reported.
 */
public class BalanceState {

    public final String currency;
    public final long balance;

    public BalanceState(String currency, long balance) {
        this.currency = currency;
        this.balance = balance;
    }
}
