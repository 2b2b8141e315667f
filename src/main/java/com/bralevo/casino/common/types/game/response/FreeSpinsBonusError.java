package com.bralevo.casino.common.types.game.response;

/**
 * Error answer to a free spins bonus request.
 */
public class FreeSpinsBonusError extends GameError {

    private static final long serialVersionUID = 1L;

    public FreeSpinsBonusError() {
    }

    @Override
    public String toString() {
        return "FreeSpinsBonusError [" + "" + "]";
    }
}
