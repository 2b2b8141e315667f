/*
 * Scene of the jackpot bonus round that writes the four jackpot values from the slot's game state
 * into the ticker labels each time it is shown. The values are read only at that moment, so later
 * changes to the state do not reach the labels.
 */
package com.bralevo.ngm.games.dragonjackpot.core.stage;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.dragonjackpot.core.DragonJackpotType;
import com.bralevo.ngm.games.dragonjackpot.core.stage.view.IDragonJackpotTickersView;
import com.bralevo.ngm.games.dragonjackpot.core.state.DragonJackpotGameState;
import com.bralevo.ngm.uicore.stage.Scene;

import java.util.Map;

/**
 * The jackpot bonus round: shows the four jackpots as they stand when the round starts.
 */
public class DragonJackpotScene extends Scene<IDragonJackpotTickersView> {

    @Override
    public void onShow() {
        super.onShow();
        // The cast requires the running slot's state to be a DragonJackpotGameState, which
        // DragonJackpotCore creates.
        Map<DragonJackpotType, Long> values = ((DragonJackpotGameState) SlotGame.state()).getJackpotWinningValues();
        // The guard only skips an empty map, so all four types are expected to be present whenever
        // any value is.
        if (!values.isEmpty()) {
            view().redTickerLabel().setText(GameContext.formatAmount(values.get(DragonJackpotType.RED)));
            view().goldTickerLabel().setText(GameContext.formatAmount(values.get(DragonJackpotType.GOLD)));
            view().blueTickerLabel().setText(GameContext.formatAmount(values.get(DragonJackpotType.BLUE)));
            view().greenTickerLabel().setText(GameContext.formatAmount(values.get(DragonJackpotType.GREEN)));
        }
    }
}
