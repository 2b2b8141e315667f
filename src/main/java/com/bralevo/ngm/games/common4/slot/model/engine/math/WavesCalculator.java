package com.bralevo.ngm.games.common4.slot.model.engine.math;

/**
 * Wins of a waves game: each wave is paid like a usual spin, lines or ways, scatters and triggers.
 */
public class WavesCalculator extends DefaultWinCalculator {
}
