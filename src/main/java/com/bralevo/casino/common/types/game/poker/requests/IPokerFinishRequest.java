package com.bralevo.casino.common.types.game.poker.requests;

import com.bralevo.casino.common.types.game.requests.IGameRequest;
import java.util.List;

/**
 * Finishes a poker round with the cards held.
 */
public interface IPokerFinishRequest extends IGameRequest {

    List<Integer> getCardHolds();
}
