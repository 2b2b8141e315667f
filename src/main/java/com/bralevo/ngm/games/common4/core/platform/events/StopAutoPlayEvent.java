package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform stops autoplay.
 */
public class StopAutoPlayEvent extends Event {
}
