package com.bralevo.ngm.games.common.slot.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * A bonus game was won.
 */
public class BonusEvent extends Event {
}
