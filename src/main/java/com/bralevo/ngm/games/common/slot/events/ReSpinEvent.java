package com.bralevo.ngm.games.common.slot.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * A re-spin was won.
 */
public class ReSpinEvent extends Event {
}
