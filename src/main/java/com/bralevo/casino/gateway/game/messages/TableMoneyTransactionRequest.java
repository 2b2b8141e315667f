/*
 * A game request that carries an amount as a long and a coin count as an int for one window, with
 * the window id set through the parent's setter.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Brings money to the table.
 */
public class TableMoneyTransactionRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoTableMoneyTransactionRequest.getId();

    /**
     * Neither this field nor coins is checked for sign or range here, and both default to 0.
     */
    private long amountInCents;
    private int coins;

    public TableMoneyTransactionRequest() {
        super(ID);
    }

    public TableMoneyTransactionRequest(String windowId, long amountInCents, int coins) {
        super(ID);
        setWindowId(windowId);
        this.amountInCents = amountInCents;
        this.coins = coins;
    }

    public long getAmountInCents() {
        return amountInCents;
    }

    public void setAmountInCents(long amountInCents) {
        this.amountInCents = amountInCents;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    @Override
    public String toString() {
        // For 2500 and 5 this yields "TableMoneyTransactionRequest [amountInCents=2500, coins=5, "
        // followed by the parent's text and "]".
        return "TableMoneyTransactionRequest [amountInCents=" + amountInCents + ", coins=" + coins + ", " + super.toString() + "]";
    }
}
