package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.concurrent.Handler;

/**
 * The slot's bottom panel: the balance ("balance") and the total bet ("bet"), updated when the
 * balance or, while on stage, the engine's bet changes.
 */
public class BottomPanel extends Panel {

    private final InvalidationListener listener = new InvalidationListener() {
        @Override
        public void invalidated(Observable observable) {
            update();
        }
    };
    /** The bet listened to while on stage; the engine is gone when the game's stage shuts down. */
    private Bet bet;

    public BottomPanel() {
        Events.addHandler(UpdateBalanceEvent.class, new Handler<UpdateBalanceEvent>() {
            @Override
            public void handle(UpdateBalanceEvent event) {
                update();
            }
        });
    }

    @Override
    protected void onAddedToStage() {
        super.onAddedToStage();
        bet = SlotGame.engine().getBet();
        bet.addListener(listener);
        update();
    }

    @Override
    protected void onRemovedFromStage() {
        super.onRemovedFromStage();
        bet.removeListener(listener);
    }

    public void update() {
        Labeled balance = lookup("balance");
        if (balance != null && SlotGame.user() != null) {
            balance.setText(SlotGame.formatAmount(SlotGame.user().getBalance().getAmount()));
        }
        Labeled bet = lookup("bet");
        if (bet != null && SlotGame.engine() != null) {
            bet.setText(SlotGame.formatAmount(SlotGame.engine().getBet().getTotalBet()));
        }
    }
}
