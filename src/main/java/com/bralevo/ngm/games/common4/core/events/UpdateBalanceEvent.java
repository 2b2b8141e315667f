package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The player's balance changed and is shown again.
 */
public class UpdateBalanceEvent extends Event {
}
