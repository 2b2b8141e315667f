/*
 * Keeps two bottom-panel labels current: update writes the user's balance from GameContext and the
 * engine model's total bet, both formatted with GameContext.formatAmount. It runs when the
 * controller is shown and on every UpdateBalanceEvent or SetGameBalanceEvent, through one shared
 * handler whose registrations are kept with addRegistration.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.betpanel;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common.core.platform.events.SetGameBalanceEvent;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Pane;
import com.bralevo.utils.concurrent.Handler;

/**
 * The bottom panel's "balance" and "total_bet" labels: the game's balance, as it moves, and the
 * total bet on the table.
 */
public class BetPanelController extends BaseDynamicController implements IBetPanelController {

    protected final EngineModel engineModel = BjGame.engine().getModel();

    protected Labeled balance;
    protected Labeled totalBet;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        Pane bottomPanel = view.bottomPanelContainer();
        // Both labels must exist in the bottom panel, since update calls setText on them with no
        // check.
        balance = bottomPanel.lookup("balance");
        totalBet = bottomPanel.lookup("total_bet");
        Handler<Object> update = new Handler<Object>() {
            @Override
            public void handle(Object event) {
                // The event's contents are ignored and both labels are reread, so a balance event
                // also refreshes the total bet.
                update();
            }
        };
        addRegistration(Events.addHandler(UpdateBalanceEvent.class, update));
        addRegistration(Events.addHandler(SetGameBalanceEvent.class, update));
    }

    @Override
    public void onShow() {
        update();
    }

    @Override
    public void update() {
        balance.setText(GameContext.formatAmount(GameContext.user().getBalance().getAmount()));
        totalBet.setText(GameContext.formatAmount(engineModel.getTotalBet()));
    }
}
