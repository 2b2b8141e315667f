/*
 * Drives the roulette screen's bottom area, which holds the bet and balance panel, the message
 * panel and the win panel. The constructor takes these widgets from the view, fills in the bet and
 * balance, subscribes to two balance events and shows the place-your-bets message. showWin swaps
 * the message panel for the win panel for a configured time, then restores it and hands the
 * caller's end action on. Switching between the regular and autoplay panel states slides the
 * container down, changes the state while it is lowered, then slides it back up. The shared
 * animation field lets each new switch stop the one still running.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.controller;

import com.bralevo.ngm.games.common.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common.core.platform.events.SetGameBalanceEvent;
import com.bralevo.ngm.games.common.table.roulette.model.state.RouletteGameState;
import com.bralevo.ngm.games.common.table.roulette.model.state.mode.AutoplayGameMode;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.common.controller.IBottomPanelController;
import com.bralevo.ngm.games.common.table.roulette.ui.stage.view.BaseRouletteView;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.BottomPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.IBottomPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.MessagePanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.SimpleWinPanel;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenTranslate;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.parents.Pane;
import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.concurrent.Handler;

public class BottomPanelController extends BaseController implements IBottomPanelController {

    protected static final String ANIM_SLIDE_DOWN = "bottom.slide_down";
    protected static final String ANIM_SLIDE_UP = "bottom.slide_up";

    /**
     * Taken from RouletteGame once, when the controller is built, and read by
     * updateAutoplayMessage.
     */
    protected final RouletteGameState state = RouletteGame.state();

    protected final Pane bottomContainer;
    protected final IBottomPanel bottomPanel;
    protected final MessagePanel messagePanel;
    protected final SimpleWinPanel winPanel;

    /**
     * Passed to Project.runAfter whether or not there is a win, so endAction is delayed by the
     * same amount either way.
     */
    protected final int showWinDuration;

    /**
     * The last switch animation, kept so that stopAnimations can stop it before a new one starts;
     * null until the first switch.
     */
    protected Animation animation;

    public BottomPanelController(BaseRouletteView view) {
        bottomContainer = view.bottomContainer();
        bottomPanel = view.bottomPanel();

        // Fill the panel with the engine's current total bet and the balance before any balance
        // event arrives.
        bottomPanel.updateBet(RouletteGame.engine().getTotalBet());
        bottomPanel.updateBalance();

        messagePanel = view.messagePanel();
        winPanel = view.winPanel();

        showWinDuration = RouletteGame.config().getGameFlowConfig().getShowWinDuration();

        // The platform event carries an explicit amount, converted to long here;
        // UpdateBalanceEvent carries none, so its handler calls the no-argument updateBalance.
        addRegistration(Events.addHandler(SetGameBalanceEvent.class, new Handler<SetGameBalanceEvent>() {
            @Override
            public void handle(SetGameBalanceEvent event) {
                bottomPanel.updateBalance(event.getAmount().longValue());
            }
        }));
        addRegistration(Events.addHandler(UpdateBalanceEvent.class, new Handler<UpdateBalanceEvent>() {
            @Override
            public void handle(UpdateBalanceEvent event) {
                bottomPanel.updateBalance();
            }
        }));

        // When the win panel is resized while showing a win, remove its clip
        winPanel.sizeProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if (SimpleWinPanel.STATE_WIN.equals(winPanel.getState())) {
                    winPanel.setClip(null);
                }
            }
        });

        showMessage(MessagePanel.Message.PLACE_YOUR_BETS);
    }

    @Override
    public void showMessage(MessagePanel.Message message) {
        messagePanel.toggle(message);
    }

    @Override
    public void updateAutoplayMessage() {
        // Does nothing outside autoplay; inside it the game mode is cast to AutoplayGameMode,
        // which relies on autoplay always using that mode.
        if (state.isAutoplay()) {
            AutoplayGameMode autoplayMode = (AutoplayGameMode) state.getGameMode();
            int spinsLeft = autoplayMode.getSpinsLeft();
            switch (spinsLeft) {
                case -1: // until Feature:
                    messagePanel.toggle(MessagePanel.Message.AUTO_SPINS_UNTIL_FEATURE);
                    break;
                case 0: // completing last spin:
                    messagePanel.toggle(MessagePanel.Message.COMPLETING_LAST_SPIN);
                    break;
                // Any other count, e.g. 7, is passed as the string "7" to fill the AUTO_SPINS_LEFT
                // message.
                default:
                    messagePanel.toggle(MessagePanel.Message.AUTO_SPINS_LEFT, String.valueOf(spinsLeft));
            }
        }
    }

    @Override
    public void showWin(long totalWin, final Runnable endAction) {
        // A zero or negative win shows nothing, but endAction still waits showWinDuration, so a
        // round takes the same time with or without a win.
        if (totalWin > 0) {
            messagePanel.hide(null);
            winPanel.show(totalWin, null);

            Project.runAfter(showWinDuration, new Runnable() {
                @Override
                public void run() {
                    // endAction is handed to winPanel.hide rather than run here, and the message
                    // panel hidden for the win is shown again.
                    winPanel.hide(endAction);
                    messagePanel.show(null);
                }
            });
        } else {
            Project.runAfter(showWinDuration, endAction);
        }
    }

    @Override
    public void updateBet(long totalBet) {
        bottomPanel.updateBet(totalBet);
    }

    @Override
    public void updateBalance(long balance) {
        bottomPanel.updateBalance(balance);
    }

    public void startAutoplay() {
        startAutoplay(null);
    }

    @Override
    public void startAutoplay(Runnable switchAction) {
        // Unlike stopAutoplay, this always plays the slide animation, even when the panel is
        // already in the autoplay state.
        startSwitchAnimation(BottomPanel.State.AUTOPLAY, switchAction);
    }

    public void stopAutoplay() {
        stopAutoplay(null);
    }

    @Override
    public void stopAutoplay(Runnable switchAction) {
        // If the panel is already in the regular state, no animation is played and switchAction,
        // when given, runs at once.
        if (BottomPanel.State.REGULAR.id().equals(bottomPanel.getState())) {
            if(switchAction != null) {
                switchAction.run();
            }
        } else {
            startSwitchAnimation(BottomPanel.State.REGULAR, switchAction);
        }
    }

    /**
     * The parameter state shadows the game-state field; here it is the target panel state.
     */
    protected void startSwitchAnimation(final BottomPanel.State state, final Runnable switchAction) {
        // Stopping the previous animation first keeps two slides from moving the container at the
        // same time.
        stopAnimations();
        // The slide-down end Y is set to the container's current height in pixels. The panel state
        // changes and switchAction runs only between the two slides, while the container is
        // lowered.
        animation = new Animation.Sequence(
                ((TweenTranslate) Resources.getAnimation(ANIM_SLIDE_DOWN))
                        .setToY(new UnitValue(
                                bottomContainer.height(),
                                Unit.PX
                        ))
                        .createAnimation(bottomContainer),
                new Animation.Action() {
                    @Override
                    public void run() {
                        bottomPanel.setState(state.id());
                        if(switchAction != null) {
                            switchAction.run();
                        }
                    }
                },
                Resources.getAnimation(ANIM_SLIDE_UP)
                        .createAnimation(bottomContainer)
        );
        animation.start();
    }

    protected void stopAnimations() {
        if (animation != null) {
            animation.stop();
        }
    }

}
