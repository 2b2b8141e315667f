package com.bralevo.gameplatform.event.regulation;

/**
 * @Description fired when have to switch the game to real money mode
 */
public class StartRealMoneyModeEvent {
}
