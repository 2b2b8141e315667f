/*
 * Runs for the current player's active hand when GameFlowController.playHand reaches scoring. The
 * score panels are refreshed first, then the hand either goes straight back to playNextHand or
 * waits for input. processScoreWithoutVoice brings the buttons back after a declined confirmation,
 * choosing them by the shared game state.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.score;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.player.Hand;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.model.player.Score;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.buttons.IButtonsController;
import com.bralevo.ngm.games.common.table.card.ui.controller.gameflow.IGameFlowController;
import com.bralevo.ngm.games.common.table.card.ui.controller.table.ITableController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;

/**
 * Reads the hand in play's score: a hand the server closed (bust, 21, doubled, a split ace) goes on
 * to the next hand with no input sent; any other hand gets its buttons.
 */
public class ScoreController extends BaseDynamicController implements IScoreController {

    protected final EngineModel engineModel = BjGame.engine().getModel();

    protected IButtonsController buttonsController;
    protected IGameFlowController gameFlowController;
    protected ITableController tableController;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        buttonsController = (IButtonsController) controllers.get(IButtonsController.TYPE);
        gameFlowController = (IGameFlowController) controllers.get(IGameFlowController.TYPE);
        tableController = (ITableController) controllers.get(ITableController.TYPE);
    }

    @Override
    public void processScore() {
        Player player = engineModel.getCurrentPlayer();
        Hand hand = engineModel.getCurrentActiveHand();
        Score score = hand.getScore();
        // Both of the player's hand panels are refreshed before the check, so the new score shows
        // even for a hand that ends here.
        tableController.updateScore(player.getId());
        if (score.isBust()) {
            // The bust hand is marked lost and animated before the flow moves on; settle later
            // skips it.
            tableController.showBust(player.getId(), hand.getId());
            gameFlowController.playNextHand();
        } else if (score.hasMaxPoints() || player.getCurrentBet().hasDoubleActionBet()
                || score.isSplit() && score.isFirstCardAce()) {
            // The && binds tighter than the ||, so a first-card ace closes the hand only when the
            // hand is split; a doubled bet closes it whatever the points.
            gameFlowController.playNextHand();
        } else {
            // Only an open hand gets focus and its buttons; playNextHand takes the focus off
            // again.
            tableController.activateAndSwitchHandFocus(hand.getId(), true);
            buttonsController.showHandButtons(hand);
        }
    }

    /** After a "no" to a confirmation: the hand's buttons again, or the bets' outside a round. */
    @Override
    public void processScoreWithoutVoice() {
        // A round in play whose state is not yet "after_deal" gets the hand buttons; otherwise the
        // bet buttons are refreshed and shown enabled.
        if (BjGame.state().isPlayingRound() && !"after_deal".equals(BjGame.state().getDealState())) {
            buttonsController.showHandButtons(engineModel.getCurrentActiveHand());
        } else {
            buttonsController.update();
            buttonsController.setDisabled(false);
            buttonsController.setButtonsVisible(true);
        }
    }
}
