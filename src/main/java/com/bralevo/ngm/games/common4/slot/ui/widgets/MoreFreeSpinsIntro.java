package com.bralevo.ngm.games.common4.slot.ui.widgets;

/**
 * The screen announcing more free spins won during free spins.
 */
public class MoreFreeSpinsIntro extends FreeSpinsIntro {
}
