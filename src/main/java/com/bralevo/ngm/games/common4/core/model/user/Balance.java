package com.bralevo.ngm.games.common4.core.model.user;

/**
 * The player's balance in cents as the game keeps it between the platform's updates, with the
 * level under which the balance counts as low and the currency it is in.
 */
public class Balance {

    protected long amount;
    protected long lowBalance;
    protected String currency;

    public void init(Long amount) {
        this.amount = amount != null ? amount : 0L;
    }

    public void init(long amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public void init(long amount, long lowBalance, String currency) {
        this.amount = amount;
        this.lowBalance = lowBalance;
        this.currency = currency;
    }

    public long getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }


    /** Adds difference cents; a negative difference takes a bet off. */
    public void add(long difference) {
        amount += difference;
    }
}
