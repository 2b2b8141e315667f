/*
 * Declares the roulette calls that add a coin to a bet place, clear all bets and deal.
 */
package com.bralevo.casino.client.game.ro.proxy.api;

import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipsRequestData;
import com.bralevo.casino.gateway.game.messages.ro.RouletteAddCoinRequest;
import com.bralevo.casino.gateway.game.messages.ro.RouletteClearBetsRequest;
import com.bralevo.casino.gateway.game.messages.ro.RouletteDealRequest;
import com.bralevo.core.client.services.proxy.RequestType;

/**
 * Calls of the casino game server that roulette makes.
 */
public interface IRouletteService {

    /**
     * Plain overload for a regular coin, with no golden chips attached.
     */
    @RequestType(RouletteAddCoinRequest.class)
    void rouletteAddCoin(long amount, int betPlaceId);

    /**
     * Both rouletteAddCoin overloads map to RouletteAddCoinRequest. This one also carries golden
     * chips, so the caller picks the overload by whether golden chips are placed.
     */
    @RequestType(RouletteAddCoinRequest.class)
    void rouletteAddCoin(long amount, GoldenChipsRequestData goldenChips, int betPlaceId);

    @RequestType(RouletteClearBetsRequest.class)
    void rouletteClearBets();

    @RequestType(RouletteDealRequest.class)
    void rouletteDeal();
}
