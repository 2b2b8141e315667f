/*
 * Pocket colors; colorOf returns GREEN only for zero.
 */
package com.bralevo.ngm.games.common.table.roulette.model.common;

public enum PocketColor {
    RED, BLACK, GREEN
}
