package com.bralevo.gameplatform.event.goldenchipbonus;

/**
 * @Description fired when have to display Golden Chip screen
 */
public class ShowGoldenChipInfoPageEvent {
}
