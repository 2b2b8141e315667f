package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The platform asks the game to close the scene on top, such as the paytable.
 */
public class CloseSceneEvent extends Event {
}
