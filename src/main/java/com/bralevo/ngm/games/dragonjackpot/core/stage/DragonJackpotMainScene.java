/*
 * Slot main scene whose view combines the base main view with the jackpot ticker labels, so the
 * jackpot controller it creates can reach the tickers through the scene's view.
 */
package com.bralevo.ngm.games.dragonjackpot.core.stage;

import com.bralevo.ngm.games.common4.core.ui.controller.IJackpotController;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.games.dragonjackpot.core.DragonJackpotController;
import com.bralevo.ngm.games.dragonjackpot.core.stage.view.IDragonJackpotTickersView;
import com.bralevo.ngm.uicore.stage.views.JMM;

/**
 * The slot's main scene with the dragon jackpots' tickers, which the jackpot controller follows.
 */
public class DragonJackpotMainScene extends SlotMainScene<DragonJackpotMainScene.IMainView> {

    /**
     * The JMM annotation binds this combined view to the main-scene node.
     */
    @JMM("main-scene")
    public interface IMainView extends IBaseMainView, IDragonJackpotTickersView {
    }

    /**
     * Called by the base scene to get its jackpot controller; the scene's own view is handed to
     * it.
     */
    @Override
    protected IJackpotController createJackpotController() {
        return new DragonJackpotController(view());
    }
}
