/*
 * An event with no data; handlers react only to its being fired.
 */
package com.bralevo.ngm.games.common.core.platform.events;

import com.bralevo.ngm.uicore.events.Event;

public class ShowSettingsEvent extends Event {
}
