package com.bralevo.ngm.games.common4.core.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The game is reset, for instance on a switch of game mode.
 */
public class GameResetEvent extends Event {
}
