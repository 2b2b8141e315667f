package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.uicore.events.Event;

/**
 * The player presses spin.
 */
public class SpinEvent extends Event {
}
