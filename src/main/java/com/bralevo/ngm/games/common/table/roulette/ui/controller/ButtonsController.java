/*
 * Chooses which set of action buttons the roulette screen shows and animates the change from one
 * set to the next. computeState maps autoplay, the deal state, wheel full screen and whether a bet
 * is placed to one of the States names. setState then hides the buttons whose action differs in
 * the next panel, switches the multi-state panel, and shows the new buttons one after another with
 * a growing delay. buttonActionsMap remembers each button id's action, so buttons that keep their
 * action are not animated again. Click handlers are rebound on each state change, while the
 * balance-event handlers stay in eventRegistrations until destroy.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.controller;

import com.bralevo.ngm.games.common.core.events.InsufficientBalanceEvent;
import com.bralevo.ngm.games.common.table.roulette.model.config.GameFlowConfig;
import com.bralevo.ngm.games.common.table.roulette.model.state.RouletteGameState;
import com.bralevo.ngm.games.common.table.roulette.model.state.mode.AutoplayGameMode;
import com.bralevo.ngm.games.common.table.roulette.platform.events.InsufficientBalanceResponseEvent;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.common.controller.IButtonsController;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.Registrations;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.button.ActionButton;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ButtonsController extends BaseController implements IButtonsController {

    /**
     * Null until the first setState, so the first call always counts as a change and sets up the
     * panel.
     */
    protected String currentState;
    /**
     * Button id to action for the panel set up last. updateActionsMap rebuilds it after each state
     * change, and hideMissingButtons compares it against the next panel.
     */
    protected final Map<String, String> buttonActionsMap = new HashMap<>();

    /**
     * Kept apart from the inherited registrations, which setupNewState clears on every state
     * change; these event handlers are released only in destroy.
     */
    protected final Registrations eventRegistrations = new Registrations();

    protected final RouletteGameState gameState = RouletteGame.state();
    protected final RouletteMultiStatePanel buttonsPanel;

    /**
     * Keyed by action name. A missing click entry is logged, and that button gets no click
     * handler.
     */
    protected final Map<String, Handler<ClickEvent>> clickHandlersMap;
    protected final Map<String, Handler<Void>> holdHandlersMap;
    protected final Listener listener;
    protected final int holdDelay;
    protected final int animationDelay;

    public ButtonsController(
            RouletteMultiStatePanel buttonsPanel,
            Map<String, Handler<ClickEvent>> clickHandlersMap,
            Map<String, Handler<Void>> holdHandlersMap,
            Listener listener
    ) {
        this.buttonsPanel = buttonsPanel;
        this.clickHandlersMap = clickHandlersMap;
        this.holdHandlersMap = holdHandlersMap;
        this.listener = listener;

        GameFlowConfig config = RouletteGame.config().getGameFlowConfig();
        holdDelay = config.getButtonHoldDelay();
        animationDelay = config.getButtonsAnimationDelay();

        addHandlers();
        // update(false) computes the first state as if the wheel were not full screen, without
        // asking the listener's scene animator.
        update(false);
    }

    protected void addHandlers() {
        eventRegistrations.add(Events.addHandler(InsufficientBalanceEvent.class, new Handler<InsufficientBalanceEvent>() {
            @Override
            public void handle(InsufficientBalanceEvent event) {
                // Disables the whole current panel until InsufficientBalanceResponseEvent
                // re-enables it.
                setDisabled(true);
            }
        }));
        eventRegistrations.add(Events.addHandler(InsufficientBalanceResponseEvent.class, new Handler<InsufficientBalanceResponseEvent>() {
            @Override
            public void handle(InsufficientBalanceResponseEvent insufficientBalanceResponseEvent) {
                setDisabled(false);
            }
        }));
    }

    @Override
    public void update() {
        update(listener.sceneAnimator().isWheelFullScreen());
    }

    protected void update(boolean isWheelFullscreen) {
        setState(computeState(isWheelFullscreen));
    }

    @Override
    public void setState(final String newState) {
        // Only a real change starts the hide-and-show sequence. currentState is set before hiding,
        // and setupNewState switches to currentState rather than its argument. If a different
        // state is set while buttons are still hiding, the latest one is the state used.
        if (!newState.equals(currentState)) {
            currentState = newState;
            hideMissingButtons(newState, new Runnable() {
                @Override
                public void run() {
                    setupNewState(newState);
                }
            });
        }
    }

    protected void hideMissingButtons(String nextState, final Runnable endAction) {
        Animation.Group group = null;
        ParentWidget nextStatePanel = (ParentWidget) buttonsPanel.getStateContent(nextState);
        // A current button is kept when the next panel has a button with the same id and the same
        // action. All others are disabled and their hide animations grouped. E.g. if id "spin" now
        // maps to SPIN but the next panel's "spin" button has REBET_AND_SPIN, it is hidden.
        for(Map.Entry<String, String> action : buttonActionsMap.entrySet()) {
            String buttonId = action.getKey();
            ActionButton actionButton = getButtonById(nextStatePanel, buttonId);
            if(actionButton != null && actionButton.getAction().equals(action.getValue())) {
                continue;
            }
            // Looked up in the current panel, because buttonActionsMap holds ids from the panel
            // set up last.
            ActionButton hideButton = getButtonById(buttonId);
            hideButton.setDisabled(true);

            Animation hideAnimation = hideButton.hideAnimation();
            if(hideAnimation != null) {
                if(group == null) {
                    group = new Animation.Group();
                }
                group.add(hideAnimation);
            }
        }

        // With no hide animation, endAction runs right away, so the new state is set up before
        // setState returns.
        if(group != null) {
            group.setAnimationHandler(new AnimationHandler() {
                @Override
                public void onEnd() {
                    endAction.run();
                }
            });
            group.start();
        } else {
            endAction.run();
        }
    }

    protected void setupNewState(String newState) {
        // Clears the inherited registrations before setupButton adds the new click handlers
        // through addRegistration.
        registrations.clear();
        buttonsPanel.setState(currentState);
        // The delay starts at one animationDelay and grows only for buttons that animate in. E.g.
        // with 100 and three changed buttons, they start after 100, 200 and 300.
        int currentDelay = animationDelay;
        for(final ActionButton actionButton : getCurrentButtons()) {
            currentDelay = setupButton(actionButton, currentDelay);
        }
        // Must follow the loop, since setupButton compares each button against the previous
        // state's map.
        updateActionsMap();
        onNewState(currentState);
    }

    protected void onNewState(String newState) {
        // Every state except DEALING re-enables the panel, which also lifts a disable left by an
        // insufficient-balance event.
        setDisabled(States.DEALING.equals(newState));
        if (States.AUTOPLAY.equals(newState)) {
            updateAutoplayButton();
        }
    }

    protected int setupButton(final ActionButton button, int currentDelay) {
        final String action = button.getAction();

        button.setHoldHandler(holdHandlersMap.get(action), holdDelay);
        // Read before updateActionsMap replaces the map, so this is the action the same id had in
        // the previous state.
        String previousAction = buttonActionsMap.get(button.getId());
        if(clickHandlersMap.containsKey(action)) {
            addRegistration(button.setOnClick(clickHandlersMap.get(action)));
        } else {
            Logger.error("[ButtonsController] there is no click handler for action " + action);
        }
        // A button that kept its action is shown and enabled at once. Otherwise it stays disabled
        // until its delay and show animation have played.
        if(previousAction != null && previousAction.equals(action)) {
            button.setOpacity(1);
            button.setDisabled(false);
        } else {
            button.setDisabled(true);
            Animation.Sequence animation = new Animation.Sequence(
                    new Animation.Delay(currentDelay)
            );

            final Animation showAnimation = button.showAnimation();
            if(showAnimation != null) {
                animation.add(showAnimation);
            }

            animation.add(new Animation.Action() {
                @Override
                public void run() {
                    button.setDisabled(false);
                }
            });
            // Only buttons that animate in push back the next button's delay.
            currentDelay += animationDelay;
            animation.start();
        }

        return currentDelay;
    }

    protected void updateActionsMap() {
        buttonActionsMap.clear();
        for(ActionButton actionButton : getCurrentButtons()) {
            buttonActionsMap.put(actionButton.getId(), actionButton.getAction());
        }
    }

    protected String computeState(boolean wheelFullScreen) {
        String newState;
        // Autoplay takes precedence over the deal state and the wheel. In AFTER_ROUND a
        // full-screen wheel ignores whether a bet is placed. Every deal state other than DEALING
        // and AFTER_ROUND falls to the default branch.
        if (gameState.isAutoplay()) {
            newState = States.AUTOPLAY;
        } else {
            switch (gameState.getDealState()) {
                case DEALING:
                    newState = States.DEALING;
                    break;
                case AFTER_ROUND:
                    newState = wheelFullScreen ? States.AFTER_ROUND_WHEEL : isBetPlaced() ? States.AFTER_ROUND_BET_PLACED : States.AFTER_ROUND_NO_BET;
                    break;
                default:
                    newState = wheelFullScreen ? (isBetPlaced() ? States.WHEEL_BET_PLACED : States.WHEEL_NO_BET) : (isBetPlaced() ? States.BET_PLACED : States.IDLE);
            }
        }
        return newState;
    }

    protected boolean isBetPlaced() {
        return RouletteGame.engine().isBetPlaced();
    }

    protected ActionButton getButtonById(String id) {
        return (ActionButton) getCurrentPanel().lookup(id);
    }

    protected ActionButton getButtonById(ParentWidget panel, String id) {
        return (ActionButton) panel.lookup(id);
    }

    protected ActionButton getButtonByAction(String action) {
        // Returns the first current button with the action, or null when none has it.
        ActionButton actionButton = null;
        for (ActionButton candidate : getCurrentButtons()) {
            if (action.equals(candidate.getAction())) {
                actionButton = candidate;
                break;
            }
        }
        return actionButton;
    }

    protected List<ActionButton> getCurrentButtons() {
        return getCurrentPanel().lookupAll("@action_buttons");
    }

    public ParentWidget getCurrentPanel() {
        return (ParentWidget) buttonsPanel.getCurrent();
    }

    @Override
    public void updateAutoplayButton() {
        if (gameState.isAutoplay()) {
            AutoplayGameMode autoplayMode = (AutoplayGameMode) gameState.getGameMode();
            ActionButton button = getButtonByAction(Actions.STOP_AUTOPLAY);
            if(button != null) {
                // In until-feature mode the text is emptied instead of showing a count; without a
                // stop button nothing is changed.
                if (autoplayMode.isAutoplayUntilFeature()) {
                    button.setText("");
                } else {
                    button.setText(String.valueOf(autoplayMode.getSpinsLeft()));
                }
            }
        }
    }

    @Override
    public void setDisabled(boolean disabled) {
        getCurrentPanel().setDisabled(disabled);
    }

    @Override
    public void setVisible(boolean visible) {
        getCurrentPanel().setVisible(visible);
    }

    @Override
    public void destroy() {
        // The event handlers are released here, before the base destroy runs.
        eventRegistrations.clear();
        super.destroy();
    }

    /**
     * Panel state names; computeState returns one of them, and setupNewState passes it to the
     * multi-state panel.
     */
    public interface States {
        String IDLE = "idle";
        String BET_PLACED = "bet_placed";
        String WHEEL_NO_BET = "wheel_no_bet";
        String WHEEL_BET_PLACED = "wheel_bet_placed";
        String DEALING = "dealing";
        String AFTER_ROUND_NO_BET = "after_round_no_bet";
        String AFTER_ROUND_BET_PLACED = "after_round_bet_placed";
        String AFTER_ROUND_WHEEL = "after_round_wheel";
        String AUTOPLAY = "autoplay";
    }

    /**
     * Action names, compared with ActionButton.getAction() and used as keys of the click and hold
     * handler maps; this class itself refers only to STOP_AUTOPLAY.
     */
    public interface Actions {
        String SPIN = "spin";
        String DOUBLE = "double";
        String DOUBLE_AND_SPIN = "double_and_spin";
        String SPIN_AUTOPLAY = "spin_autoplay";
        String STOP_AUTOPLAY = "stop_autoplay";
        String UNDO = "undo";
        String CLEAR = "clear";
        String REBET = "rebet";
        String REBET_AND_SPIN = "rebet_and_spin";
    }
}
