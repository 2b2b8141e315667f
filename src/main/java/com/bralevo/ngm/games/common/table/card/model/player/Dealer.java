package com.bralevo.ngm.games.common.table.card.model.player;

import java.util.Map;

/**
 * The dealer: one hand, the table's dealer side bets, and whether a doubled bet is returned when
 * the dealer has blackjack.
 */
public class Dealer extends BasePlayer {

    protected final Hand hand;
    protected final boolean returnDoubleBet;
    protected boolean handPlayed;

    public Dealer(int id, Hand hand, Map<String, BjBetPlace> sideBetPlaces, boolean returnDoubleBet) {
        super(id, sideBetPlaces);
        this.hand = hand;
        this.returnDoubleBet = returnDoubleBet;
    }

    public Hand getHand() {
        return hand;
    }

    public boolean isReturnDoubleBet() {
        return returnDoubleBet;
    }

    /** The dealer may still get blackjack while the face up card is an ace or ten valued. */
    public boolean isBlackjackPossible() {
        Score score = hand.getScore();
        return score.isBlackjack() || hand.getCards().size() < 2 && (score.isFirstCardAce() || score.isFirstCardTenValued());
    }

    @Override
    public Hand nextActiveHand() {
        if (handPlayed) {
            return null;
        }
        handPlayed = true;
        return hand;
    }

    @Override
    public void clear() {
        super.clear();
        hand.clear();
        handPlayed = false;
    }
}
