package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform sent the regulations the game has to follow.
 */
public class RegulationEvent extends Event {
}
