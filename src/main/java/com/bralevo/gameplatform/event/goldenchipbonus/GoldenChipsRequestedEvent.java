package com.bralevo.gameplatform.event.goldenchipbonus;

/**
 * @Description fired when the game asks for the player's golden chips
 */
public class GoldenChipsRequestedEvent {
}
