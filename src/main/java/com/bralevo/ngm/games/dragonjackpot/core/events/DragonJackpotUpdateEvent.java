/*
 * Event that carries the value of each dragon jackpot; the map is stored and returned as given,
 * not copied, so every listener sees the same instance.
 */
package com.bralevo.ngm.games.dragonjackpot.core.events;

import com.bralevo.ngm.games.dragonjackpot.core.DragonJackpotType;
import com.bralevo.ngm.uicore.events.Event;

import java.util.Map;

/**
 * The jackpot values changed.
 */
public class DragonJackpotUpdateEvent extends Event {

    protected final Map<DragonJackpotType, Long> jackpots;

    public DragonJackpotUpdateEvent(Map<DragonJackpotType, Long> jackpots) {
        this.jackpots = jackpots;
    }

    public Map<DragonJackpotType, Long> getJackpots() {
        return jackpots;
    }
}
