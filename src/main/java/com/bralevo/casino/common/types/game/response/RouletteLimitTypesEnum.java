package com.bralevo.casino.common.types.game.response;

/**
 * Roulette bet types that have their own limits.
 */
public enum RouletteLimitTypesEnum {
    TABLE_LIMIT;
}
