/*
 * Answer to a free spins bonus request that carries no data. Its error counterpart,
 * FreeSpinsBonusError, extends GameError.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to a free spins bonus request.
 */
public class FreeSpinsBonusInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public FreeSpinsBonusInfo() {
    }

    @Override
    public String toString() {
        return "FreeSpinsBonusInfo [" + "" + "]";
    }
}
