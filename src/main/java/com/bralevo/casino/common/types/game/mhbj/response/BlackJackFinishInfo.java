package com.bralevo.casino.common.types.game.mhbj.response;

import com.bralevo.casino.common.types.game.response.Card;
import com.bralevo.core.common.types.api.IInfo;
import java.util.List;

/**
 * End of a blackjack round: the dealer's cards (the first one, dealt face up, included) and the
 * total the round paid back, stakes of won and pushed hands included.
 */
public class BlackJackFinishInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private List<Card> dealerCards;
    private long totalWin;

    public BlackJackFinishInfo() {
    }

    public BlackJackFinishInfo(List<Card> dealerCards, long totalWin) {
        this.dealerCards = dealerCards;
        this.totalWin = totalWin;
    }

    public List<Card> getDealerCards() {
        return dealerCards;
    }

    public long getTotalWin() {
        return totalWin;
    }

    @Override
    public String toString() {
        return "BlackJackFinishInfo [dealerCards=" + dealerCards + ", totalWin=" + totalWin + "]";
    }
}
