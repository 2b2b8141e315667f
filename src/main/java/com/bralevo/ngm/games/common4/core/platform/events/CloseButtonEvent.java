package com.bralevo.ngm.games.common4.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The player pressed the platform's close button.
 */
public class CloseButtonEvent extends Event {
}
