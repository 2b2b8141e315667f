/*
 * Drives one multi-state buttons panel. setState switches the panel to a named state, shows it
 * unless the name is null, and wires each ActionButton in that state to the Runnables given to
 * configure, found by the button's action name. update picks the state from the deal state and the
 * engine model's bets, while showHandButtons switches to "deal" and hides the double and split
 * buttons the hand cannot use. configure must run before any state is set, since setState reads
 * both maps.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.buttons;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.player.Hand;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.model.state.BjGameState;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.button.ActionButton;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.concurrent.Handler;

import java.util.Map;

/**
 * The buttons container shows one state at a time, named as the deal state it serves: the bets'
 * buttons ("place_your_bets"), the last round's ("after_deal"), insurance's ("insurance") and the
 * hand's ("deal", showHandButtons). Each action button runs the click and hold actions of its action.
 */
public class ButtonsController extends BaseDynamicController implements IButtonsController {

    protected final EngineModel engineModel = BjGame.engine().getModel();
    protected final BjGameState gameState = BjGame.state();
    /**
     * Read once from the chips config and given to every hold handler as its delay.
     */
    protected final int holdDelay = BjGame.config().getChips().getHoldDelay();

    protected RouletteMultiStatePanel buttonsPanel;
    protected Map<String, Runnable> clickActions;
    protected Map<String, Runnable> holdActions;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        buttonsPanel = view.buttonsContainer();
    }

    @Override
    public void configure(Map<String, Runnable> clickActions, Map<String, Runnable> holdActions) {
        this.clickActions = clickActions;
        this.holdActions = holdActions;
    }

    @Override
    public void onShow() {
        update();
    }

    /** Shows the buttons of the deal state; during the hands, those showHandButtons chose stay. */
    @Override
    public void update() {
        String dealState = gameState.getDealState();
        if ("place_your_bets".equals(dealState) || "after_deal".equals(dealState)) {
            // Example: with bets placed the betting buttons show; with none placed but the last
            // round's bets kept, the "after_deal" set shows; with neither, null hides the panel.
            setState(engineModel.isBetPlaced() ? "place_your_bets" : engineModel.hasLastBets() ? "after_deal" : null);
            if (engineModel.isBetPlaced()) {
                // Only with bets placed is the panel in "place_your_bets", so undo is adjusted
                // only then, shown just when the engine allows an undo.
                setButtonVisible("undo", engineModel.canUndo());
            }
        } else if ("insurance".equals(dealState)) {
            setState("insurance");
        }
    }

    /** The hand's buttons: double on its first two cards, split on a pair not split yet. */
    @Override
    public void showHandButtons(Hand hand) {
        Player player = engineModel.getCurrentPlayer();
        setState("deal");
        // Example: a hand of 2 cards shows double_hand, a hand of 3 hides it.
        setButtonVisible("double_hand", hand.getCards().size() == 2);
        // Split needs all three: the hand is the player's main hand, nothing is bet yet on the
        // split hand's place, and the score allows a split.
        setButtonVisible("split", hand == player.getMainHand() && !player.getSplitHand().getBetPlace().hasBet()
                && hand.getScore().isCanSplit());
        // Enabled and shown here, since callers may have disabled or hidden the panel before
        // asking the engine.
        setDisabled(false);
        setButtonsVisible(true);
    }

    protected void setState(String state) {
        // The registrations list is emptied first, so afterwards it holds only the click handlers
        // of the state set below.
        registrations.clear();
        buttonsPanel.setState(state);
        buttonsPanel.setVisible(state != null);
        // When the panel has no current widget, no buttons are wired.
        Widget current = buttonsPanel.getCurrent();
        if (current != null) {
            // The current state's widget is cast to ParentWidget; a state whose widget is not a
            // parent would throw a ClassCastException.
            for (Widget child : ((ParentWidget) current).getChildren()) {
                if (child instanceof ActionButton) {
                    final Runnable action = clickActions.get(((ActionButton) child).getAction());
                    // A missing hold entry leaves the button with no hold handler; the click entry
                    // is looked up the same way by the button's action name.
                    final Runnable holdAction = holdActions.get(((ActionButton) child).getAction());
                    child.setHoldHandler(holdAction == null ? null : new Handler<Void>() {
                        @Override
                        public void handle(Void event) {
                            holdAction.run();
                        }
                    }, holdDelay);
                    // Visibility and full opacity are restored on each button, undoing an earlier
                    // setButtonVisible(false) on it.
                    child.setVisible(true);
                    child.setOpacity(1f);
                    addRegistration(child.setOnClick(new Handler<ClickEvent>() {
                        @Override
                        public void handle(ClickEvent event) {
                            action.run();
                        }
                    }));
                }
            }
        }
    }

    protected void setButtonVisible(String action, boolean visible) {
        Widget current = buttonsPanel.getCurrent();
        if (current != null) {
            for (Widget child : ((ParentWidget) current).getChildren()) {
                // Only ActionButtons of the current state are matched, so nothing changes when
                // that state has no button with this action.
                if (child instanceof ActionButton && action.equals(((ActionButton) child).getAction())) {
                    child.setVisible(visible);
                }
            }
        }
    }

    /** Shown again, the buttons also take taps again: callers disabled them before asking the engine. */
    @Override
    public void setButtonsVisible(boolean visible) {
        buttonsPanel.setVisible(visible);
        if (visible) {
            setDisabled(false);
        }
    }

    @Override
    public void setDisabled(boolean disabled) {
        buttonsPanel.setDisabled(disabled);
    }
}
