package com.bralevo.ngm.games.common.core.model.user;

/**
 * The player's balance in cents as the game keeps it between the platform's updates.
 */
public class Balance {

    protected long amount;
    protected String currency;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** Adds difference cents; a negative difference takes a bet off. */
    public void add(long difference) {
        amount += difference;
    }
}
