package com.bralevo.gameplatform.event.freespinbonus;

/**
 * @Description fired when have to stop Free Spins Bonus
 */
public class StopFreeSpinsBonusEvent {
}
