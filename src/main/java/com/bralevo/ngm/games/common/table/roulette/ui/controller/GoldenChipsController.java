/*
 * Drives the golden-chip button and the chips panel that slides out from it in a roulette scene.
 * It loads the player's golden-chip totals from the platform messenger and keeps the button's
 * amount and visibility in step with the engine's available map. It slides the panel in or out
 * with a shared tween anchored to the button. Handlers registered in the constructor react to
 * platform info, block and update events. The configured gc version (2 or not) decides which
 * update event is handled and which info popup is used. While a slide runs, both the button and
 * the panel stay disabled.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.controller;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common.core.platform.events.GoldenChipsInfoEvent;
import com.bralevo.ngm.games.common.core.platform.events.GoldenChipsUpdateEvent;
import com.bralevo.ngm.games.common.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common.core.ui.widgets.InfoPopup;
import com.bralevo.ngm.games.common.table.roulette.model.RouletteEngine;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.model.config.GameFlowConfig;
import com.bralevo.ngm.games.common.table.roulette.platform.events.GoldenChipsBlockEvent;
import com.bralevo.ngm.games.common.table.roulette.platform.events.GoldenChipsV2UpdateEvent;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.animation.TweenAnchor;
import com.bralevo.ngm.games.common.table.roulette.ui.animation.TweenAnchor.Constraint;
import com.bralevo.ngm.games.common.table.roulette.ui.animator.RouletteAnimator;
import com.bralevo.ngm.games.common.table.roulette.ui.common.controller.IGoldenChipsController;
import com.bralevo.ngm.games.common.table.roulette.ui.stage.BaseRouletteScene;
import com.bralevo.ngm.games.common.table.roulette.ui.stage.view.BaseRouletteView;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.Orientable;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.GcTipPopup;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.GoldenChipsButton;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.IGoldenChipsPanel;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ui.device.Orientation;
import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.concurrent.Handler;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class GoldenChipsController extends BaseController implements IGoldenChipsController, GoldenChipsButton.Listener {

    protected final RouletteEngine engine;
    protected final PlatformMessenger cp;
    protected final TweenAnchor tweenAnchor;
    /**
     * Per-orientation slide constraint; getConstraint falls back to it whenever the left-handed
     * landscape case does not apply.
     */
    protected final Orientable<Constraint> constraint = new Orientable<>(Constraint.LEFT, Constraint.BOTTOM);

    protected final BaseRouletteScene<? extends BaseRouletteView> scene;
    protected final GameFlowConfig flowConfig;
    protected final GoldenChipsButton gcButton;
    protected final ConfirmPopup confirmPopup;
    protected final ConfirmPopup noSuitableGcPopup;
    protected final ConfirmPopup onlyOneGcPopup;
    protected final IGoldenChipsPanel chipsPanel;
    protected final Widget tableWidget;
    protected final InfoPopup infoPopup;
    protected final GcTipPopup gcTipPopup;
    /**
     * Version 2 starts at TIP_NOT_SHOWN so the tip can appear once. Other versions start at
     * TIP_SHOWN, so showGcTip never reaches the null gcTipPopup.
     */
    protected GcTipState gcTipState;
    /**
     * Most recently started slide. Only stopAnimation and onOrientationChange set it back to null;
     * a slide that ends on its own leaves it set.
     */
    protected Animation slideAnimation;

    /**
     * Shared cancel action for the popups: it sends the (true, true) UI-state request that follows
     * the (true, false) request sent before each popup opens.
     */
    protected final Handler<ActionEvent> cancelHandler = new Handler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            cp.sendSetUiElementsStateRequest(true, true);
        }
    };

    public GoldenChipsController(BaseRouletteScene<? extends BaseRouletteView> scene) {
        this.engine = RouletteGame.engine();
        this.cp = GameContext.cp();
        // A single tween resource is reused by every slide; expandChipsPanel and
        // collapseChipsPanel reconfigure it with setConstraint and setTo before creating each
        // animation.
        this.tweenAnchor = (TweenAnchor) Resources.getAnimation("gc.slide");

        this.scene = scene;
        this.flowConfig = RouletteGame.config().getGameFlowConfig();

        BaseRouletteView view = scene.view();
        gcButton = view.gcButton();
        gcButton.setListener(this);
        confirmPopup = view.gcConfirmPopup();
        noSuitableGcPopup = view.noSuitableGcPopup();
        onlyOneGcPopup = view.onlyOneGcPopup();
        chipsPanel = (IGoldenChipsPanel) view.chipsPanel();
        tableWidget = (Widget) view.tableWidget();

        // Version 2 gets its own info popup plus the tip popup; every other version uses the plain
        // info popup and has no tip.
        if (RouletteGame.config().getGameFlowConfig().getGcVersion() == 2) {
            infoPopup = view.gcInfoPopupV2();
            gcTipPopup = view.gcTipPopup();
            gcTipState = GcTipState.TIP_NOT_SHOWN;
        } else {
            infoPopup = view.gcInfoPopup();
            gcTipPopup = null;
            gcTipState = GcTipState.TIP_SHOWN;
        }

        // Normal toggle behaviour; switchGcButtonState swaps this handler out while golden chips
        // are blocked.
        gcButton.setOnClick(getGCButtonHandler());

        // Asynchronous initial load; true makes the available map and button refresh as soon as
        // the totals arrive.
        cp.getGoldenChips(new Handler<Map<Integer, Integer>>() {
            @Override
            public void handle(Map<Integer, Integer> totalGcMap) {
                updateTotalGcMap(totalGcMap, true);
            }
        });
        addRegistration(
                Events.addHandler(GoldenChipsInfoEvent.class, new Handler<GoldenChipsInfoEvent>() {
                    @Override
                    public void handle(GoldenChipsInfoEvent event) {
                        // UI elements are switched with (true, false) before any popup opens. On
                        // mobile a confirmation comes first and leads to the info popup.
                        // Cancelling either popup restores the state through cancelHandler.
                        cp.sendSetUiElementsStateRequest(true, false);
                        if (Device.getInfo().isMobile()) {
                            confirmPopup.show(null, new Handler<ActionEvent>() {
                                @Override
                                public void handle(ActionEvent event) {
                                    showInfoPopup(null, cancelHandler);
                                }
                            }, cancelHandler);
                        } else {
                            showInfoPopup(null, cancelHandler);
                        }
                    }
                })
        );
        addRegistration(
                Events.addHandler(GoldenChipsBlockEvent.class, new Handler<GoldenChipsBlockEvent>() {
                    @Override
                    public void handle(GoldenChipsBlockEvent event) {
                        // Blocking collapses the panel before swapping the click handler;
                        // unblocking restores it at once.
                        switchGcButtonState(event.isBlock());
                    }
                })
        );
        // Subscribes to either the v1 or the v2 update event, never both.
        addGoldenChipUpdateRegistration();

        // The slide constraint depends on both orientation and the left-hand setting, so a change
        // to either re-runs the same layout update.
        Stage.orientationProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                onOrientationChange();
            }
        });
        RouletteGame.settings().getLeftHandProperty().addListener(new InvalidationListener<BooleanProperty>() {
            @Override
            public void invalidated(BooleanProperty newValue) {
                onOrientationChange();
            }
        });
    }

    protected void switchGcButtonState(boolean block) {
        // Because collapseChipsPanel runs the action immediately when the panel is already hidden,
        // the error handler is installed in both cases; otherwise it is installed only once the
        // collapse slide ends.
        if (block) {
            collapseChipsPanel(new Runnable() {
                @Override
                public void run() {
                    gcButton.setOnClick(getGcErrorHandler());
                }
            });
        } else {
            gcButton.setOnClick(getGCButtonHandler());
        }
    }

    private Handler<ClickEvent> getGcErrorHandler() {
        return new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                // While blocked, a click only asks the scene to report that golden chips are
                // forbidden; the panel is not toggled.
                scene.gcNeighborsForbidden();
            }
        };
    }

    protected Handler<ClickEvent> getGCButtonHandler() {
        return new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                switchGoldenChips();
            }
        };
    }

    protected void addGoldenChipUpdateRegistration() {
        if (isSecondGcVersion()) {
            addRegistration(
                    Events.addHandler(GoldenChipsV2UpdateEvent.class,
                            new Handler<GoldenChipsV2UpdateEvent>() {
                                @Override
                                public void handle(GoldenChipsV2UpdateEvent event) {
                                    onGoldenChipsV2Update(event);
                                }
                            }
                    )
            );
        } else {
            addRegistration(
                    Events.addHandler(GoldenChipsUpdateEvent.class,
                            new Handler<GoldenChipsUpdateEvent>() {
                                @Override
                                public void handle(GoldenChipsUpdateEvent event) {
                                    onGoldenChipUpdate(event.getGoldenChips());
                                }
                            }
                    )
            );
        }
    }

    /**
     * The engine turns the v2 list of lists into the same map type that v1 events carry, so both
     * versions share onGoldenChipUpdate. The tip is offered only when the event actually carried
     * chips.
     */
    protected void onGoldenChipsV2Update(GoldenChipsV2UpdateEvent event) {
        List<List<Integer>> goldenChips = event.getGoldenChips();
        onGoldenChipUpdate(RouletteGame.engine().updateGcBonusIdList(goldenChips));
        if (goldenChips != null && !goldenChips.isEmpty()) {
            showGcTip();
        }
    }

    protected void onGoldenChipUpdate(Map<Integer, Integer> goldenChips) {
        // During a deal the engine totals are still stored, but the button and panel are not
        // refreshed here.
        updateTotalGcMap(goldenChips, !RouletteGame.state().getDealState().isDealing());
    }

    protected boolean isSecondGcVersion() {
        return flowConfig.getGcVersion() == 2;
    }

    protected void showInfoPopup(String msg, Handler<ActionEvent> closeHandler) {
        infoPopup.show(msg, closeHandler);
    }

    protected void showGcTip() {
        // The tip is shown at most once per controller, and only on mobile while the button is
        // visible.
        if (Device.getInfo().isMobile() && gcTipState == GcTipState.TIP_NOT_SHOWN && gcButton.isVisible()) {
            gcTipState = GcTipState.TIP_SHOWN;
            gcTipPopup.show();
        }
    }

    protected void updateGcTipAmount(int gcAmount) {
        // Null only for versions other than 2, which have no tip popup.
        if (gcTipPopup != null) {
            gcTipPopup.setGcAmount(gcAmount);
        }
    }

    protected void onOrientationChange() {
        if (slideAnimation != null) {
            // Pending follow-ups are cleared before stopping so nothing chained to the interrupted
            // slide runs against the old layout. Button and panel, disabled for the slide, are
            // re-enabled by hand here.
            slideAnimation.then().clear();
            slideAnimation.stop();
            slideAnimation = null;
            gcButton.setDisabled(false);
            ((Widget) chipsPanel).setDisabled(false);
        }
        // Re-anchors the panel for the new orientation whether or not a slide was interrupted.
        updateButtonSize();
    }

    @Override
    public void updateButtonSize() {
        gcButton.setHighlightVisible(chipsPanel.isGcVisible());
        // Passes the button's extent along the panel's axis (see getGcButtonSize) plus the button
        // anchor for the current stage orientation.
        chipsPanel.updateAnchor(getGcButtonSize(), gcButton.getAnchor(Stage.orientation()));
    }

    protected void switchGoldenChips() {
        // Any running slide is stopped first. Button and panel stay disabled until the new slide's
        // end handler re-enables them.
        stopAnimation();
        gcButton.setDisabled(true);
        ((Widget) chipsPanel).setDisabled(true);
        if (chipsPanel.isGcVisible()) {
            collapseChipsPanel(null);
        } else {
            expandChipsPanel(null);
        }
    }

    protected void expandChipsPanel(final Runnable endAction) {
        // Expanding slides first and calls setGcVisible(true) only when the slide ends, handing
        // endAction on to it. Collapsing runs in the reverse order.
        final Constraint c = getConstraint(isLeftHand(), chipsPanel.getOrientation());
        final Widget cpWidget = (Widget) chipsPanel;
        // The panel slides to the button's pixel anchor while the button's highlight animates in,
        // as one group.
        slideAnimation = new Animation.Group(
                tweenAnchor.setConstraint(c)
                        .setTo(TweenAnchor.getPxAnchor(gcButton, c))
                        .createAnimation(cpWidget),
                gcButton.highlightInAnimation()
        );
        slideAnimation.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onEnd() {
                chipsPanel.setGcVisible(true, getGcButtonSize(), endAction);
                gcButton.setDisabled(false);
                cpWidget.setDisabled(false);
            }
        });
        slideAnimation.start();
    }

    protected Constraint getConstraint(boolean leftHand, Orientation orientation) {
        // Left-handed play in landscape slides against the right edge; every other case uses the
        // per-orientation constraint.
        return leftHand && orientation.isLandscape() ? Constraint.RIGHT : constraint.get(orientation);
    }

    protected void collapseChipsPanel(final Runnable endAction) {
        // An already hidden panel runs endAction synchronously with no animation, so callers
        // waiting on the collapse still continue.
        if (!chipsPanel.isGcVisible()) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        // The panel is hidden first; the slide back towards its own anchor starts only in the
        // callback, once hiding has finished.
        chipsPanel.setGcVisible(false, getGcButtonSize(), new Runnable() {
            @Override
            public void run() {
                final Widget cpWidget = (Widget) chipsPanel;
                final Constraint c = getConstraint(isLeftHand(), chipsPanel.getOrientation());
                slideAnimation = new Animation.Group(
                        tweenAnchor.setConstraint(c)
                                .setTo(TweenAnchor.getPxAnchor(cpWidget, chipsPanel.getAnchor(), c))
                                .createAnimation(cpWidget),
                        gcButton.highlightOutAnimation()
                );
                slideAnimation.setAnimationHandler(new AnimationHandler() {
                    @Override
                    public void onEnd() {
                        gcButton.setDisabled(false);
                        cpWidget.setDisabled(false);
                    }
                });
                // When an end action is given, it is attached to the same slide so it runs when
                // the slide ends.
                if (endAction != null) {
                    slideAnimation.setAnimationHandler(new AnimationHandler() {
                        @Override
                        public void onEnd() {
                            endAction.run();
                        }
                    });
                }
                slideAnimation.start();
            }
        });
    }

    protected boolean isLeftHand() {
        return RouletteGame.settings().isLeftHand();
    }

    protected float getGcButtonSize() {
        // Returns the button's extent along the panel's axis: a landscape panel with an 80×60
        // button gives 80, a portrait one gives 60.
        return chipsPanel.getOrientation().isLandscape() ? gcButton.width() : gcButton.height();
    }

    protected void stopAnimation() {
        if (slideAnimation != null) {
            slideAnimation.stop();
            slideAnimation = null;
        }
    }

    protected void updateTotalGcMap(Map<Integer, Integer> totalGcMap, boolean updateAvailableGc) {
        // The engine totals are always replaced; the available-chip refresh is optional.
        RouletteGame.engine().updateTotalGcMap(totalGcMap);
        if (updateAvailableGc) {
            updateAvailableGc();
        }
    }

    @Override
    public void updateAvailableGc() {
        // An empty total map means nothing has been loaded, so the button and panel are left as
        // they are.
        if (engine.getTotalGcMap().isEmpty()) {
            return;
        }
        Map<Integer, Integer> availableGcMap = engine.getAvailableGcMap();
        if (!availableGcMap.isEmpty()) {
            // For example, values {2, 3} give 5, which goes to both the tip and the button label.
            int gcAmount = getTotalAmount(availableGcMap.values());

            updateGcTipAmount(gcAmount);
            gcButton.setAmount(gcAmount);
            gcButton.setVisible(true);
            final RouletteAnimator sceneAnimator = scene.sceneAnimator();
            // The button becomes visible but stays transparent while the wheel fills the screen.
            if (sceneAnimator != null && sceneAnimator.isWheelFullScreen()) {
                gcButton.setOpacity(0f);
            }
            chipsPanel.updateGc(availableGcMap);
        } else {
            gcButton.setAmount(0);
            // The table stays disabled through the collapse; onGcCollapsed enables it again.
            tableWidget.setDisabled(true);
            collapseChipsPanel(new Runnable() {
                @Override
                public void run() {
                    onGcCollapsed();
                }
            });
        }
    }

    protected void onGcCollapsed() {
        // The available map is read again after the slide because it may have changed in the
        // meantime. The button is hidden only if the map is still empty.
        Map<Integer, Integer> map = engine.getAvailableGcMap();
        chipsPanel.updateGc(map);
        if (map.isEmpty()) {
            gcButton.setVisible(false);
        } else {
            gcButton.setVisible(true);
            gcButton.setDisabled(false);
            // Opacity is restored here because updateAvailableGc may have left it at 0.
            if (scene.sceneAnimator() != null && scene.sceneAnimator().isWheelFullScreen()) {
                gcButton.setOpacity(0f);
            } else {
                gcButton.setOpacity(1f);
            }
        }
        tableWidget.setDisabled(false);
    }

    /**
     * An empty collection gives 0.
     */
    protected int getTotalAmount(Collection<Integer> amounts) {
        int totalAmount = 0;
        for (Integer amount : amounts) {
            totalAmount += amount;
        }
        return totalAmount;
    }

    @Override
    public void onChipPlaced(ChipData chipData) {
        // Only golden chips count. One chip of that value is removed from the panel, then the
        // refresh collapses the panel if none are left.
        if (chipData.isGolden()) {
            chipsPanel.removeOneGc(chipData.getValue());
            updateAvailableGc();
        }
    }

    @Override
    public void showNoSuitableGcPopup(final Runnable yesAction) {
        // Confirming restores the UI state before running yesAction; cancelling only restores it.
        // yesAction must not be null.
        cp.sendSetUiElementsStateRequest(true, false);
        noSuitableGcPopup.show(null, new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                cp.sendSetUiElementsStateRequest(true, true);
                yesAction.run();
            }
        }, cancelHandler);
    }

    public void showOnlyOneGcPopup(final Runnable yesAction) {
        // Works the same way as showNoSuitableGcPopup, but with the only-one-gc popup.
        cp.sendSetUiElementsStateRequest(true, false);
        onlyOneGcPopup.show(null, new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                cp.sendSetUiElementsStateRequest(true, true);
                yesAction.run();
            }
        }, cancelHandler);
    }

    protected enum GcTipState {
        TIP_SHOWN, TIP_NOT_SHOWN
    }
}
