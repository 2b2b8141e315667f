package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The connection to the server was lost: the game is blocked and paused until it reconnects.
 */
public class DisconnectEvent extends Event {
}
