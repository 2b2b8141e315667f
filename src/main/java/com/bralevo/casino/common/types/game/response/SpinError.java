/*
 * Adds no fields to GameError; toString gives "SpinError []" and includes none of the parent's
 * fields.
 */
package com.bralevo.casino.common.types.game.response;

/**
 * Error answer to a spin.
 */
public class SpinError extends GameError {

    private static final long serialVersionUID = 1L;

    public SpinError() {
    }

    @Override
    public String toString() {
        return "SpinError [" + "" + "]";
    }
}
