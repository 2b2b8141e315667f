package com.bralevo.ngm.games.common.core.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The player chose the table limits to play at: the game logs in again in its own mode.
 */
public class LimitsSelectedEvent extends Event {
}
