package com.bralevo.ngm.games.common.slot.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * Free spins were won.
 */
public class FreeSpinsEvent extends Event {
}
