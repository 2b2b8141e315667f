package com.bralevo.gameplatform.event.freespinbonus;

/**
 * @Description fired when have to start Free Spins Bonus
 */
public class StartFreeSpinsBonusEvent {
}
