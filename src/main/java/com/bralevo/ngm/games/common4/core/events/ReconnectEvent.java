package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The connection to the server came back.
 */
public class ReconnectEvent extends Event {
}
