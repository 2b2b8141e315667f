package com.bralevo.ngm.games.common.table.roulette.ui.stage;

import com.bralevo.ngm.games.common.core.context.TextMap;
import com.bralevo.ngm.games.common.core.platform.PlatformMSGValues;
import com.bralevo.ngm.games.common.core.ui.stage.BaseMainScene;
import com.bralevo.ngm.games.common.core.ui.widgets.InfoPopup;
import com.bralevo.ngm.games.common.table.roulette.model.RouletteEngine;
import com.bralevo.ngm.games.common.table.roulette.model.common.DealResult;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetPlace;
import com.bralevo.ngm.games.common.table.roulette.model.state.RouletteGameState.DealState;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.animator.RouletteAnimator;
import com.bralevo.ngm.games.common.table.roulette.ui.controller.BottomPanelController;
import com.bralevo.ngm.games.common.table.roulette.ui.controller.ButtonsController;
import com.bralevo.ngm.games.common.table.roulette.ui.controller.IController;
import com.bralevo.ngm.games.common.table.roulette.ui.controller.Listener;
import com.bralevo.ngm.games.common.table.roulette.ui.stage.view.BaseRouletteView;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.RouletteSwipeRecognizer;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.MessagePanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.ITableWidget;
import com.bralevo.ngm.games.common.table.ui.stage.LimitsScene;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the roulette main scenes: holds the scene animator of the device layout and the
 * controllers made by the game, and passes the scene's life (show, hide, reset, destroy) on to
 * them. It plays the round: a tap on a bet place puts the selected chip there, the spin sends the
 * bets and plays the round, the table shows the pocket and the bottom panel the win. Until the
 * player has chosen the table limits, they are shown over the table.
 */
public abstract class BaseRouletteScene<V extends BaseRouletteView> extends BaseMainScene<V> implements Listener, ITableWidget.Listener {

    protected final List<IController> controllers = new ArrayList<>();
    protected final RouletteSwipeRecognizer swipeRecognizer = new RouletteSwipeRecognizer();
    protected RouletteAnimator<? super V> sceneAnimator;
    protected BottomPanelController bottomPanelController;
    protected ButtonsController buttonsController;
    protected Scene<?> limitsOverlay;

    @Override
    public void init() {
        super.init();
        sceneAnimator = createSceneAnimator();
        view().tableWidget().init(this, swipeRecognizer);
        view().chipsPanel().init(RouletteGame.getCoinSizes(), -1);
        createControllers(controllers);
    }

    /** The animator of the layout; the base one shows everything at once. */
    protected RouletteAnimator<? super V> createSceneAnimator() {
        return new RouletteAnimator<V>(view());
    }

    /** Adds the game's controllers: the bottom panel (balance, bet, messages, win) and the action buttons. */
    protected void createControllers(List<IController> controllers) {
        bottomPanelController = new BottomPanelController(view());
        buttonsController = new ButtonsController(view().buttonsPanel(), createClickHandlers(),
                new HashMap<String, Handler<Void>>(), this);
        controllers.add(bottomPanelController);
        controllers.add(buttonsController);
    }

    /** What the action buttons do, by their action. */
    protected Map<String, Handler<ClickEvent>> createClickHandlers() {
        Map<String, Handler<ClickEvent>> handlers = new HashMap<>();
        handlers.put(ButtonsController.Actions.SPIN, new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                spin();
            }
        });
        handlers.put(ButtonsController.Actions.UNDO, new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                RouletteGame.engine().undoBet();
                betsChanged();
            }
        });
        handlers.put(ButtonsController.Actions.CLEAR, new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                RouletteGame.engine().clearAllBets();
                betsChanged();
            }
        });
        handlers.put(ButtonsController.Actions.REBET, new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                processBetResult(RouletteGame.engine().rebet(false));
            }
        });
        return handlers;
    }

    /** A tap on a bet place: the selected chip goes there, within the balance and the limits. */
    @Override
    public BetActionResult addBet(int betPlaceId) {
        return processBetResult(RouletteGame.engine().addBet(betPlaceId, view().chipsPanel().getSelectedChipData()));
    }

    @Override
    public void setSwipeRecognizerDisabled(boolean disabled) {
        swipeRecognizer.setDisabled(disabled);
    }

    /**
     * Shows the bets after an accepted bet action; a bet beyond a limit marks the places over it and
     * tells the player the limit (a bet beyond the balance the platform tells).
     */
    protected BetActionResult processBetResult(BetActionResult result) {
        if (result.isOk()) {
            betsChanged();
        } else if (result.isTableLimitExceeded() || result.isPlaceLimitExceeded()) {
            List<BetPlace> overLimit = RouletteGame.engine().getInvalidBetPlaces();
            view().tableWidget().showPlaceLimits(overLimit);
            long max = result.isPlaceLimitExceeded() && !overLimit.isEmpty()
                    ? overLimit.get(0).getBetLimits().getMax() : RouletteGame.tableLimits().getMaxBet();
            RouletteGame.cp().sendInfoMessageRequest(TextMap.format(TextMap.LIMIT_EXCEEDED_MSG, RouletteGame.formatAmount(max)), null);
        }
        return result;
    }

    /** The table, the bet and the buttons show the engine's bets; a bet after a round starts the next one. */
    protected void betsChanged() {
        if (RouletteGame.state().getDealState() == DealState.AFTER_ROUND) {
            RouletteGame.state().setDealState(DealState.PLACE_BETS);
        }
        view().tableWidget().updateBets();
        bottomPanelController.updateBet(RouletteGame.engine().getTotalBet());
        buttonsController.update();
    }

    /**
     * Sends the bets and plays the round; without a bet, or with a place under its minimum, the
     * player is told so and nothing is sent.
     */
    protected void spin() {
        final RouletteEngine engine = RouletteGame.engine();
        if (!engine.isBetPlaced()) {
            RouletteGame.cp().sendInfoMessageRequest(TextMap.format(TextMap.EMPTY_BET), null);
            return;
        }
        if (!engine.isAllBetsValid()) {
            view().tableWidget().showPlaceLimits(engine.getInvalidBetPlaces());
            RouletteGame.cp().sendInfoMessageRequest(TextMap.format(TextMap.LIMIT_IS_TOO_LOW_MSG,
                    RouletteGame.formatAmount(RouletteGame.tableLimits().getMinBet())), null);
            return;
        }
        RouletteGame.state().setDealState(DealState.DEALING);
        buttonsController.update();
        view().tableWidget().setDisabled(true);
        bottomPanelController.showMessage(MessagePanel.Message.GOOD_LUCK);
        RouletteGame.cp().sendGameBusyRequest(true);
        engine.sendBet();
        RouletteGame.roundProcessor().playRound(new Callback<DealResult>() {
            @Override
            public void onSuccess(final DealResult result) {
                view().tableWidget().showDealResult(result.getPocketNumber());
                view().tableWidget().animateDealResult(new Runnable() {
                    @Override
                    public void run() {
                        bottomPanelController.showWin(result.getTotalWin(), new Runnable() {
                            @Override
                            public void run() {
                                endRound(result.getPocketNumber());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Throwable cause) {
                endRound(null);
            }
        });
    }

    /**
     * After the round (pocket null: it failed, the bets stay) the player places the next bets; the
     * game is no longer busy, so the platform gives it the server's balance again.
     */
    protected void endRound(Integer pocket) {
        if (pocket != null) {
            RouletteGame.engine().retainWinningBets(pocket);
        }
        RouletteGame.state().setDealState(pocket != null ? DealState.AFTER_ROUND : DealState.PLACE_BETS);
        view().tableWidget().setDisabled(false);
        view().tableWidget().updateBets();
        bottomPanelController.updateBet(RouletteGame.engine().getTotalBet());
        bottomPanelController.showMessage(MessagePanel.Message.PLACE_YOUR_BETS);
        buttonsController.update();
        RouletteGame.cp().sendGameBusyRequest(false);
    }

    /** The game is logged in at the limits the player chose: the places' limits and the chips follow them. */
    public void limitsLoggedIn() {
        RouletteGame.engine().updateBetLimits();
        view().chipsPanel().init(RouletteGame.getCoinSizes(), -1);
    }

    /** The table limits show over the table until the player has chosen them. */
    protected void checkLimits() {
        if (!RouletteGame.limits().isSelected()) {
            RouletteGame.cp().sendActiveSceneRequest(PlatformMSGValues.SceneNames.Paytable.id());
            limitsOverlay = Scenes.getInstance(LimitsScene.class);
            Stage.addOverlay(limitsOverlay);
        }
    }

    protected void hideLimits() {
        if (limitsOverlay != null) {
            Stage.removeOverlay(limitsOverlay);
            limitsOverlay = null;
        }
    }

    @Override
    public RouletteAnimator<? super V> sceneAnimator() {
        return sceneAnimator;
    }

    public <T extends IController> T getController(Class<T> type) {
        for (IController controller : controllers) {
            if (type.isInstance(controller)) {
                return type.cast(controller);
            }
        }
        return null;
    }

    /** Golden chips cannot be bet on the racetrack: tells the player so. */
    public void gcNeighborsForbidden() {
        InfoPopup popup = view().gcInfoPopup();
        if (popup != null) {
            String text = Resources.getText("gc_neighbors_forbidden");
            popup.show(text != null ? text : "gc_neighbors_forbidden", null);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        for (IController controller : controllers) {
            controller.onShow();
        }
        checkLimits();
    }

    @Override
    public void onHide() {
        hideLimits();
        for (IController controller : controllers) {
            controller.onHide();
        }
        super.onHide();
    }

    @Override
    public void reset() {
        super.reset();
        if (sceneAnimator != null) {
            sceneAnimator.reset();
        }
        for (IController controller : controllers) {
            controller.reset();
        }
    }

    @Override
    public void destroy() {
        if (sceneAnimator != null) {
            sceneAnimator.stopAllAnimations();
        }
        for (IController controller : controllers) {
            controller.destroy();
        }
        controllers.clear();
        super.destroy();
    }
}
