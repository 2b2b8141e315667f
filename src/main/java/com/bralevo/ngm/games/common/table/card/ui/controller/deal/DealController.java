package com.bralevo.ngm.games.common.table.card.ui.controller.deal;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.state.BjGameState;
import com.bralevo.ngm.games.common.table.card.net.roundprocessor.IBjRoundProcessor;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.buttons.IButtonsController;
import com.bralevo.ngm.games.common.table.card.ui.controller.notify.INotifyController;
import com.bralevo.ngm.games.common.table.card.ui.controller.table.ITableController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.ui.widget.WinPanel;
import com.bralevo.utils.log.Logger;

/**
 * Starts the deal: the last round's cards and win go, the bets are kept as the previous round's
 * (a refused deal goes back to the round before), the betting seats become the round's players and
 * the round processor takes the stake and asks the server for the cards. The game is busy until the
 * round ends, so the platform's balance push cannot cross the round's own balance changes. A bet
 * outside its place's limits (below the minimum, above the maximum) is not dealt: the game says so.
 */
public class DealController extends BaseDynamicController implements IDealController {

    protected final EngineModel engineModel = BjGame.engine().getModel();
    protected final BjGameState gameState = BjGame.state();
    protected final IBjRoundProcessor roundProcessor = BjGame.roundProcessor();

    protected IButtonsController buttonsController;
    protected INotifyController notifyController;
    protected ITableController tableController;
    protected WinPanel winPanel;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        buttonsController = (IButtonsController) controllers.get(IButtonsController.TYPE);
        notifyController = (INotifyController) controllers.get(INotifyController.TYPE);
        tableController = (ITableController) controllers.get(ITableController.TYPE);
        winPanel = view.winPanel();
    }

    @Override
    public void deal() {
        if (engineModel.hasExceedLimitsBets()) {
            notifyController.exceedPlaceLimits(true);
            return;
        }
        buttonsController.setButtonsVisible(false);
        winPanel.setWin(0L);
        tableController.clear();
        tableController.showLastBets(false);
        tableController.saveBets();
        engineModel.saveBeforePrevRoundItem();
        engineModel.setPrevRoundItem(engineModel.createCurrentBetMap());
        engineModel.updateActivePlayers();
        gameState.setDealState("deal");
        GameContext.blockUI();
        GameContext.cp().sendGameBusyRequest(true);
        roundProcessor.deal();
    }

    /** The bets stay on the table for another deal. */
    @Override
    public void onDealFailed(Throwable cause) {
        Logger.error("[DealController] the deal failed: " + cause.getMessage());
        engineModel.clearActivePlayers();
        gameState.setDealState("place_your_bets");
        tableController.onDealFinished();
        notifyController.clearMessagePanel();
        buttonsController.update();
        buttonsController.setDisabled(false);
        buttonsController.setButtonsVisible(true);
        GameContext.cp().sendGameBusyRequest(false);
    }
}
