/*
 * Holds only the message panel. notifyInsuranceAvailable puts the shared deal state into
 * "insurance", the value GameFlowController.playHand checks to route the current player to the
 * action controller instead of playing a hand. The all-hands path is never taken: applyForAll does
 * nothing, and both checks always return false.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.insurance;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.widget.StubMessagePanel;

/**
 * Offers insurance, hand by hand: the message tells it, the insurance buttons (the "insurance"
 * deal state) take the answer. The table has no answer for all hands at once.
 */
public class InsuranceController extends BaseDynamicController implements IInsuranceController {

    protected StubMessagePanel messagePanel;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        messagePanel = view.messagePanel();
    }

    @Override
    public void notifyInsuranceAvailable() {
        BjGame.state().setDealState("insurance");
        messagePanel.setMessage("message.insurance");
    }

    @Override
    public void applyForAll() {
    }

    @Override
    public void declineForAll(Runnable endAction) {
        // The end action runs at once, with nothing declined first.
        endAction.run();
    }

    @Override
    public boolean isAcceptedForAll() {
        return false;
    }

    @Override
    public boolean isInsuranceAppliedForAllHands() {
        return false;
    }
}
