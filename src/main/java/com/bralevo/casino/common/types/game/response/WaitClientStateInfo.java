package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Tells the game to wait for its client state.
 */
public class WaitClientStateInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public WaitClientStateInfo() {
    }

    @Override
    public String toString() {
        return "WaitClientStateInfo [" + "" + "]";
    }
}
