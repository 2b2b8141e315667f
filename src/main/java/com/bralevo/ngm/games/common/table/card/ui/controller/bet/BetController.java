/*
 * Keeps the bet places' widgets in step with the engine model. Every redraw goes through showBet,
 * which sets a place's shown unit from createCopy of the model's bet unit. Only addChips animates,
 * handing the chips to the win animator; placing, rebetting and undoing just redraw the named
 * places, and clearing empties them. initInternal must run first, to collect the widgets by bet id
 * and to fetch the win animator.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.bet;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.win.IWinAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.utils.UiUtils;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnitsMap;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;

import java.util.List;
import java.util.Map;

/**
 * Shows the engine model's bets on the bet places' chips and labels; chips added during a round
 * (a double, insurance) fly in before the action goes on.
 */
public class BetController extends BaseDynamicController implements IBetController {

    protected final EngineModel engineModel = BjGame.engine().getModel();

    protected Map<Integer, BjBetPlaceWidget> betWidgets;
    protected IWinAnimator winAnimator;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        // Keyed by bet id; an id with no widget here makes the lookups below fail with a
        // NullPointerException.
        betWidgets = UiUtils.collectBetPlaceWidgets(view.betPlaces());
        winAnimator = (IWinAnimator) animators.get("win");
    }

    @Override
    public void placeBet(int betId) {
        showBet(betId);
    }

    @Override
    public void addChips(int betId, BetUnit betUnit, Runnable endAction) {
        BjBetPlaceWidget betPlace = betWidgets.get(betId);
        // hasBet is read before the chips arrive, so it tells the animator whether chips already
        // lie on the place.
        winAnimator.moveChipsToBetPlace(betPlace, betUnit, betPlace.hasBet(), endAction);
    }

    @Override
    public void rebet(List<Integer> betIds, Runnable endAction) {
        for (Integer betId : betIds) {
            showBet(betId);
        }
        // endAction runs at once, because the bets are shown without any animation.
        endAction.run();
    }

    @Override
    public void clearBets(List<Integer> betIds) {
        for (Integer betId : betIds) {
            betWidgets.get(betId).clearBet();
        }
    }

    @Override
    public void undoBet(BetUnitsMap betUnitsMap) {
        for (Integer betId : betUnitsMap.keySet()) {
            // Each place named in the map is redrawn from the engine model, so it shows whatever
            // the model holds at the time of the call.
            showBet(betId);
        }
    }

    @Override
    public void undoBet(int betId, BetUnit betUnit, Chip chip) {
        showBet(betId);
    }

    protected void showBet(int betId) {
        BjBetPlaceWidget betPlace = betWidgets.get(betId);
        betPlace.showLastBet(false);
        betPlace.setBet(engineModel.getBetPlace(betId).getBetUnit().createCopy(), true);
    }
}
