/*
 * A blackjack game request carrying two bet lists: plain amounts as Longs and golden chips as
 * GoldenChipsRequestData. The class has no setters, so both lists are set only through the
 * constructor.
 */
package com.bralevo.casino.gateway.game.messages.mhbj;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipsRequestData;
import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;

import java.util.List;

/**
 * The main bets of a blackjack round, one per seat of the table (seats without a player bet 0).
 */
public class BlackJackBetRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoBlackJackBetRequest.getId();

    /**
     * Kept as the caller's list, not copied. Nothing here checks its length against the seats or
     * rejects null entries.
     */
    private List<Long> regularBets;
    /**
     * Null when the no-argument constructor is used, as regularBets is.
     */
    private List<GoldenChipsRequestData> goldenBets;

    public BlackJackBetRequest() {
        super(ID);
    }

    public BlackJackBetRequest(List<Long> regularBets, List<GoldenChipsRequestData> goldenBets) {
        super(ID);
        this.regularBets = regularBets;
        this.goldenBets = goldenBets;
    }

    public List<Long> getRegularBets() {
        return regularBets;
    }

    public List<GoldenChipsRequestData> getGoldenBets() {
        return goldenBets;
    }

    @Override
    public String toString() {
        return "BlackJackBetRequest [regularBets=" + regularBets + ", goldenBets=" + goldenBets + ", " + super.toString() + "]";
    }
}
