package com.bralevo.ngm.games.common.table.project;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.model.user.GameLimits;

/**
 * Static access point shared by the table games.
 */
public class TableGame extends GameContext {

    /** The table limits of the game the player plays at. */
    public static GameLimits limits() {
        return GameContext.limits();
    }
}
