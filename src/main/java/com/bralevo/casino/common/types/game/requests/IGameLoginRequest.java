package com.bralevo.casino.common.types.game.requests;

/**
 * Logs in to a game with its bet limits.
 */
public interface IGameLoginRequest extends IGameRequest {

    String getGameShortName();

    String getGameTechnology();

    long getMinBet();

    long getMaxBet();

    long getMinPosBet();

    long getMaxPosBet();
}
