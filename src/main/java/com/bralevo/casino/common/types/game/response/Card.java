/*
 * A dealt card with rank and suit, both held as strings. Blackjack results carry lists of these.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;

/**
 * A card dealt by the server.
 */
public class Card implements IData {

    private static final long serialVersionUID = 1L;

    /**
     * Rank and suit are free strings; no fixed set of values is checked here.
     */
    private String rank;
    private String suit;

    public Card() {
    }

    public Card(String rank, String suit) {
        this.rank = rank;
        this.suit = suit;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSuit() {
        return suit;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    @Override
    public String toString() {
        return "Card [rank=" + rank + ", suit=" + suit + "]";
    }
}
