package com.bralevo.system.common.types.api.game;

/**
 * Whether the player plays for real money.
 */
public enum GameMode {
    REAL_MONEY;
}
