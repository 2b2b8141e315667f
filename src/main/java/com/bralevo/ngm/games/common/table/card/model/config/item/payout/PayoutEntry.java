package com.bralevo.ngm.games.common.table.card.model.config.item.payout;

/**
 * One row of a side bet paytable: the win type and its payout.
 */
public class PayoutEntry {

    protected final String key;
    protected final Payout payout;

    public PayoutEntry(String key, Payout payout) {
        this.key = key;
        this.payout = payout;
    }

    public String getKey() {
        return key;
    }

    public Payout getPayout() {
        return payout;
    }
}
