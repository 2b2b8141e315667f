package com.bralevo.ngm.games.common.table.card.model.engine.betaction;

import com.bralevo.ngm.games.common.table.card.model.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;

/**
 * A bet action of the player (split, double, ...) carried out on the engine model.
 */
public interface IBetAction {

    /** What the action works on, such as the bet places involved. */
    interface Params {
    }

    BetActionResult perform(EngineModel data, Params params);
}
