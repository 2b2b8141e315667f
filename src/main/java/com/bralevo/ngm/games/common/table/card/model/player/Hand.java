/*
 * Keeps the cards in the order they were added and feeds each card's rank to the Score as it
 * arrives. The score is never recomputed from the list.
 */
package com.bralevo.ngm.games.common.table.card.model.player;

import com.bralevo.ngm.games.common.table.ui.widget.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one hand and their score, which follows every card added.
 */
public class Hand {

    protected final int id;
    protected final List<Card> cards = new ArrayList<>();
    protected final Score score = new Score();

    public Hand(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Cards must come in through here: adding to the list returned by getCards would leave the
     * score behind.
     */
    public void addCard(Card card) {
        cards.add(card);
        score.addRank(card.getRank());
    }

    public List<Card> getCards() {
        return cards;
    }

    public Score getScore() {
        return score;
    }

    /**
     * Clears the list and the score together so they stay in step.
     */
    public void clear() {
        cards.clear();
        score.clear();
    }
}
