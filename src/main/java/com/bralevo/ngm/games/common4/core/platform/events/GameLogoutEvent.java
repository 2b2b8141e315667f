package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform asks the game to log out of the game server.
 */
public class GameLogoutEvent extends Event {
}
