package com.bralevo.ngm.games.common4.slot.model.engine.math;

import com.bralevo.ngm.games.common4.slot.model.common.IBet;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.Display;

import java.util.List;

/**
 * Works out what the symbols on the display win with a bet.
 */
public interface IWinCalculator {

    List<RoundWin> calculate(SlotGameConfiguration config, Display display, IBet bet);
}
