package com.bralevo.ngm.games.common4.slot.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * More free spins were won during free spins.
 */
public class MoreFreeSpinsEvent extends Event {
}
