/*
 * A roulette game request carrying one bet: a long amount, optional golden chips and an int bet
 * place id. The two-argument constructor delegates to the three-argument one with null golden
 * chips, so all construction with values goes through one place.
 */
package com.bralevo.casino.gateway.game.messages.ro;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipsRequestData;
import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;

/**
 * Places a bet on one roulette bet place.
 */
public class RouletteAddCoinRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoRouletteAddCoinRequest.getId();

    private long amount;
    /**
     * Null when the request is built without golden chips, whether by the two-argument or the
     * no-argument constructor.
     */
    private GoldenChipsRequestData goldenChips;
    private int betPlaceId;

    public RouletteAddCoinRequest() {
        super(ID);
    }

    public RouletteAddCoinRequest(long amount, GoldenChipsRequestData goldenChips, int betPlaceId) {
        super(ID);
        this.amount = amount;
        this.goldenChips = goldenChips;
        this.betPlaceId = betPlaceId;
    }

    public RouletteAddCoinRequest(long amount, int betPlaceId) {
        // For amount 100 on bet place 7 this yields amount=100, goldenChips=null, betPlaceId=7.
        this(amount, null, betPlaceId);
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public GoldenChipsRequestData getGoldenChips() {
        return goldenChips;
    }

    public void setGoldenChips(GoldenChipsRequestData goldenChips) {
        this.goldenChips = goldenChips;
    }

    public int getBetPlaceId() {
        return betPlaceId;
    }

    public void setBetPlaceId(int betPlaceId) {
        this.betPlaceId = betPlaceId;
    }

    @Override
    public String toString() {
        // Missing golden chips print as goldenChips=null.
        return "RouletteAddCoinRequest [amount=" + amount + ", goldenChips=" + goldenChips + ", betPlaceId=" + betPlaceId + ", " + super.toString() + "]";
    }
}
