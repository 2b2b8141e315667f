package com.bralevo.gameplatform.event.regulation;

/**
 * @Description fired when have to start game bonus mode
 */
public class StartGameBonusModeEvent {
}
