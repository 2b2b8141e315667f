/*
 * Adds no fields to GameError; toString gives "RouletteResultError []" and leaves out the parent's
 * fields.
 */
package com.bralevo.casino.common.types.game.ro.response;

import com.bralevo.casino.common.types.game.response.GameError;

/**
 * Error answer to a roulette deal.
 */
public class RouletteResultError extends GameError {

    private static final long serialVersionUID = 1L;

    public RouletteResultError() {
    }

    @Override
    public String toString() {
        return "RouletteResultError [" + "" + "]";
    }
}
