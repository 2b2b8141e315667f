package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * Stops every running animation.
 */
public class StopAllAnimationsEvent extends Event {
}
