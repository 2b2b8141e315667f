package com.bralevo.ngm.games.common.slot.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The bet was set to the highest bet the player can make.
 */
public class BetMaxEvent extends Event {
}
