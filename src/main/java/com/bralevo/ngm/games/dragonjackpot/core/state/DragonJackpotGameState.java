package com.bralevo.ngm.games.dragonjackpot.core.state;

import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.dragonjackpot.core.DragonJackpotType;

import java.util.HashMap;
import java.util.Map;

/**
 * Slot state of a game with the dragon jackpots: the current jackpot values and the data of a
 * jackpot bonus round left unfinished (null when there is none).
 */
public class DragonJackpotGameState extends GameState {

    protected final Map<DragonJackpotType, Long> jackpotWinningValues = new HashMap<>();
    protected Object jackpotBrokenGameData;

    public Map<DragonJackpotType, Long> getJackpotWinningValues() {
        return jackpotWinningValues;
    }

    public void setJackpotWinningValues(Map<DragonJackpotType, Long> values) {
        jackpotWinningValues.clear();
        jackpotWinningValues.putAll(values);
    }

    public void setJackpotBrokenGameData(Object jackpotBrokenGameData) {
        this.jackpotBrokenGameData = jackpotBrokenGameData;
    }
}
