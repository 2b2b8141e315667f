package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.uicore.events.Event;

/**
 * A feature of the slot (free spins, bonus) is over.
 */
public class FeatureFinished extends Event {
}
