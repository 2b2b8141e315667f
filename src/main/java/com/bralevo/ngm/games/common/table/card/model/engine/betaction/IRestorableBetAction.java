package com.bralevo.ngm.games.common.table.card.model.engine.betaction;

import com.bralevo.ngm.games.common.table.card.model.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;

/**
 * A bet action that can also be rebuilt from the server's data of a broken round.
 */
public interface IRestorableBetAction extends IBetAction {

    BetActionResult restore(EngineModel data, Params params);
}
