/*
 * A payload-free event type; listeners react to its class alone.
 */
package com.bralevo.ngm.games.common.core.events;

import com.bralevo.ngm.uicore.events.Event;

public class GameResetEvent extends Event {
}
