/*
 * Holds the cards returned after a blackjack player action as a mutable, serializable info object.
 * It has a no-argument constructor and a setter for its only field.
 */
package com.bralevo.casino.common.types.game.mhbj.response;

import com.bralevo.casino.common.types.game.response.Card;
import com.bralevo.core.common.types.api.IInfo;
import java.util.List;

/**
 * Result of a blackjack input.
 */
public class BlackJackInputResultInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Null when built with the no-argument constructor. The list is stored as given, not copied.
     */
    private List<Card> cardsInfo;

    public BlackJackInputResultInfo() {
    }

    /**
     * Stores the given list by reference without checks, so a null argument is kept.
     */
    public BlackJackInputResultInfo(List<Card> cardsInfo) {
        this.cardsInfo = cardsInfo;
    }

    public List<Card> getCardsInfo() {
        return cardsInfo;
    }

    public void setCardsInfo(List<Card> cardsInfo) {
        this.cardsInfo = cardsInfo;
    }

    @Override
    public String toString() {
        return "BlackJackInputResultInfo [cardsInfo=" + cardsInfo + "]";
    }
}
