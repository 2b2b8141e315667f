package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * A jackpot was won.
 */
public class JackpotEvent extends Event {
}
