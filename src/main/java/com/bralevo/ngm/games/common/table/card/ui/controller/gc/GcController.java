/*
 * Runs the golden chips UI of a card table: a toggle button that slides a golden chips panel in
 * and out, info and confirm popups, and moving the chips container between a golden and a regular
 * holder. initInternal takes its widgets from the BjView and then registers handlers. Platform
 * totals and update events pass through updateTotalGcMap into the engine model, and
 * updateAvailableGc reads the available map back to refresh the button amount, tip popup, panel
 * and holder. The shared slideAnimation links expand, collapse, stopAnimation and orientation
 * changes, and the button stays disabled while a slide runs.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.gc;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.platform.events.GoldenChipsInfoEvent;
import com.bralevo.ngm.games.common.core.platform.events.GoldenChipsUpdateEvent;
import com.bralevo.ngm.games.common.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common.core.ui.widgets.InfoPopup;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.state.BjGameState;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.widget.popup.GcTipPopup;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.platform.events.GoldenChipsV2UpdateEvent;
import com.bralevo.ngm.games.common.table.roulette.ui.animation.TweenAnchor;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.Orientable;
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
import com.bralevo.ngm.uicore.widget.parents.Pane;
import com.bralevo.ui.device.Orientation;
import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.concurrent.Handler;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the IGcController used by the table and as the listener registered on the golden
 * chips button.
 */
public class GcController extends BaseDynamicController implements IGcController, GoldenChipsButton.Listener {

	protected final EngineModel engineModel = BjGame.engine().getModel();
	protected final BjGameState gameState = BjGame.state();

	/**
	 * The "rules" config item decides whether deduction mode is on, which picks the update event
	 * type, the info popup and the starting tip state.
	 */
	protected final RulesConfig rulesConfig = (RulesConfig) BjGame.config().getConfigItem("rules");
	protected final TweenAnchor tweenAnchor = (TweenAnchor) Resources.getAnimation("gc.slide");
	/**
	 * Per-orientation slide constraint read by getConstraint, which overrides it with RIGHT for
	 * left-hand landscape.
	 */
	protected final Orientable<TweenAnchor.Constraint> constraint = new Orientable<>(TweenAnchor.Constraint.LEFT,
			TweenAnchor.Constraint.BOTTOM);

	protected GoldenChipsButton gcButton;
	protected IGoldenChipsPanel chipsPanel;
	protected Pane chipsContainer;
	protected Pane chipsContainerGolden;
	protected Pane chipsContainerRegular;

	protected ConfirmPopup goldenChipsPopup;
	protected ConfirmPopup confirmPopup;
	protected InfoPopup infoPopup;
	protected GcTipPopup deductionTipPopup;

	protected Animation slideAnimation;

	/**
	 * Tracks whether the deduction tip has been shown; showGcDeductionTip only shows it from
	 * TIP_NOT_SHOWN.
	 */
	protected enum GcTipState {
		TIP_SHOWN, TIP_NOT_SHOWN
	}

	protected GcTipState gcTipState = GcTipState.TIP_NOT_SHOWN;

	@Override
	protected void initInternal(BjView view, DynamicFactory<IAnimator> animators,
								DynamicFactory<IDynamicController> controllers) {
		// Without deduction the state starts as TIP_SHOWN, so the deduction tip is suppressed from
		// the start.
		gcTipState = rulesConfig.isGcDeductionEnabled() ? GcTipState.TIP_NOT_SHOWN : GcTipState.TIP_SHOWN;
		deductionTipPopup = view.gcDeductionTipPopup();
		infoPopup = getInfoPopup(view, rulesConfig.isGcDeductionEnabled());
		goldenChipsPopup = view.goldenChipsPopup();
		chipsPanel = (IGoldenChipsPanel) view.chipsPanel();
		confirmPopup = view.confirmPopup();
		chipsContainerGolden = view.chipsContainerGolden();
		chipsContainerRegular = view.chipsContainerRegular();
		chipsContainer = view.chipsContainer();
		gcButton = view.gcButton();
		// All widgets are assigned before addHandlers, because the handlers it registers read
		// them.
		gcButton.setListener(this);
		addHandlers();
	}

	protected InfoPopup getInfoPopup(BjView view, boolean gcDeductionEnabled) {
		return gcDeductionEnabled ? view.gcDeductionInfoPopup() : view.gcInfoPopup();
	}

	protected void addHandlers() {
		addRegistration(Events.addHandler(GoldenChipsInfoEvent.class, new Handler<GoldenChipsInfoEvent>() {
			@Override
			public void handle(GoldenChipsInfoEvent data) {
				// The popups open with this UI state request; cancelHandler later sends the same
				// request with the second flag set to whether no round is in play.
				GameContext.cp().sendSetUiElementsStateRequest(true, false);
				if (Device.getInfo().isMobile()) {
					// On mobile the golden chips popup comes first and its confirm action opens
					// the info popup; cancelling either one runs cancelHandler.
					goldenChipsPopup.show(null, new Handler<ActionEvent>() {
						@Override
						public void handle(ActionEvent data) {
							infoPopup.show(null, cancelHandler);
						}
					}, cancelHandler);
				} else {
					infoPopup.show(null, cancelHandler);
				}
			}
		}));

		addGoldenChipUpdateRegistration();

		addRegistration(gcButton.setOnClick(new Handler<ClickEvent>() {
			@Override
			public void handle(ClickEvent data) {
				switchGoldenChips();
			}
		}));

		// Initial totals fetch; passing true also refreshes the available display at once.
		GameContext.cp().getGoldenChips(new Handler<Map<Integer, Integer>>() {
			@Override
			public void handle(Map<Integer, Integer> totalGcMap) {
				updateTotalGcMap(totalGcMap, true);
			}
		});

		// Orientation and the left-hand setting both change the slide constraint and button size,
		// so both route to onOrientationChange.
		Stage.orientationProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				onOrientationChange();
			}
		});

		BjGame.settings().addItemListener("left_hand",
				new InvalidationListener<BooleanProperty>() {
					@Override
					public void invalidated(BooleanProperty newValue) {
						onOrientationChange();
					}
				});
	}

	protected int getSelectedCoinIndex() {
		return GameContext.user().isOfflineMode() ? rulesConfig.getOfflineSelectedIndex()
				: rulesConfig.getOnlineSelectedIndex();
	}

	/**
	 * Deduction mode listens to V2 events, whose nested lists the engine model converts into the
	 * map used by onGoldenChipUpdate; otherwise the plain event already carries a map.
	 */
	protected void addGoldenChipUpdateRegistration() {
		if (rulesConfig.isGcDeductionEnabled()) {
			addRegistration(Events.addHandler(GoldenChipsV2UpdateEvent.class, new Handler<GoldenChipsV2UpdateEvent>() {
				@Override
				public void handle(GoldenChipsV2UpdateEvent event) {
					final List<List<Integer>> goldenChips = event.getGoldenChips();
					onGoldenChipUpdate(engineModel.updateGcBonusIdList(goldenChips));
					// The tip is only attempted when the V2 event carries a non-empty list.
					if (goldenChips != null && !goldenChips.isEmpty()) {
						showGcDeductionTip();
					}
				}
			}));
		} else {
			addRegistration(Events.addHandler(GoldenChipsUpdateEvent.class, new Handler<GoldenChipsUpdateEvent>() {
				@Override
				public void handle(GoldenChipsUpdateEvent event) {
					onGoldenChipUpdate(event.getGoldenChips());
				}
			}));
		}
	}

	protected void onGoldenChipUpdate(final Map<Integer, Integer> goldenChips) {
		// During a round the totals are stored in the model but the available display is not
		// refreshed.
		updateTotalGcMap(goldenChips, !BjGame.state().isPlayingRound());
	}

	protected void showGcDeductionTip() {
		if (Device.getInfo().isMobile()) {
			// The state is set before showing, so later updates cannot open the tip a second time
			// while it stays TIP_SHOWN.
			if (gcTipState == GcTipState.TIP_NOT_SHOWN && chipsContainer.isVisible() && gcButton.isVisible()) {
				gcTipState = GcTipState.TIP_SHOWN;
				deductionTipPopup.show();
			}
		}
	}

	@Override
	public void setChipsVisible(boolean visible) {
		chipsContainer.setVisible(visible);
		if (visible) {
			showGcDeductionTip();
		} else {
			// Hiding an open tip resets the state, so it can show again the next time the chips
			// become visible.
			if (deductionTipPopup.isVisible()) {
				gcTipState = GcTipState.TIP_NOT_SHOWN;
				deductionTipPopup.hide();
			}
		}
	}

	protected void onOrientationChange() {
		if (slideAnimation != null) {
			gcButton.setDisabled(false);
		}
		stopAnimation();
		// After stopping any slide, the highlight and panel anchor are re-synced to the panel's
		// current visibility flag and the new orientation.
		updateButtonSize();
	}

	@Override
	public void updateButtonSize() {
		gcButton.setHighlightVisible(chipsPanel.isGcVisible());
		// The panel is anchored using the button's width in landscape and its height otherwise,
		// from getGcButtonSize.
		chipsPanel.updateAnchor(getGcButtonSize(), gcButton.getAnchor(Stage.orientation()));
	}

	/**
	 * The button stays disabled until the expand or collapse animation ends; stopAnimation clears
	 * queued callbacks, so onOrientationChange re-enables it when it stops an animation.
	 */
	protected void switchGoldenChips() {
		// Any running slide is stopped first, so two animation groups never drive the panel at
		// once.
		stopAnimation();
		gcButton.setDisabled(true);
		if (chipsPanel.isGcVisible()) {
			collapseChipsPanel(null);
		} else {
			expandChipsPanel();
		}
	}

	/**
	 * The panel slides to the button's pixel anchor while the highlight fades in; only when the
	 * slide ends is the panel marked visible and the button re-enabled.
	 */
	protected void expandChipsPanel() {
		final TweenAnchor.Constraint c = getConstraint();
		slideAnimation = new Animation.Group(
				tweenAnchor
						.setConstraint(c)
						.setTo(TweenAnchor.getPxAnchor(gcButton, c))
						.createAnimation((Widget) chipsPanel),
				gcButton.highlightInAnimation());
		slideAnimation.setAnimationHandler(new AnimationHandler() {
			@Override
			public void onEnd() {
				chipsPanel.setGcVisible(true, getGcButtonSize(), null);
				gcButton.setDisabled(false);
			}
		});
		slideAnimation.start();
	}

	protected void collapseChipsPanel(Runnable endAction) {
		// Collapsing runs the other way round: the panel is marked hidden first, and its callback
		// then starts the slide back with the highlight fading out.
		chipsPanel.setGcVisible(false, getGcButtonSize(), new Runnable() {
			@Override
			public void run() {
				TweenAnchor.Constraint c = getConstraint();
				slideAnimation = new Animation.Group(
						tweenAnchor.setConstraint(c)
								.setTo(TweenAnchor.getPxAnchor((Widget) chipsPanel, chipsPanel.getAnchor(), c))
								.createAnimation((Widget) chipsPanel),
						gcButton.highlightOutAnimation());
				slideAnimation.setAnimationHandler(new AnimationHandler() {
					@Override
					public void onEnd() {
						gcButton.setDisabled(false);
						// endAction runs only after the collapse slide has ended, so callers see
						// the panel fully closed.
						if (endAction != null) {
							endAction.run();
						}
					}
				});
				slideAnimation.start();
			}
		});
	}

	protected TweenAnchor.Constraint getConstraint() {
		boolean leftHand = BjGame.settings().getItemValue("left_hand");
		Orientation o = chipsPanel.getOrientation();
		// For example, left-hand mode in landscape gives RIGHT; left-hand in portrait or
		// right-hand mode falls back to the orientable constraint.
		return leftHand && o.isLandscape() ? TweenAnchor.Constraint.RIGHT : constraint.get(o);
	}

	protected float getGcButtonSize() {
		return chipsPanel.getOrientation().isLandscape() ? gcButton.width() : gcButton.height();
	}

	protected void stopAnimation() {
		if (slideAnimation != null) {
			// Queued follow-ups are cleared before stopping, then the field is nulled so
			// onOrientationChange can tell that no slide is pending.
			slideAnimation.then().clear();
			slideAnimation.stop();
			slideAnimation = null;
		}
	}

	public void updateTotalGcMap(Map<Integer, Integer> totalGcMap, boolean updateAvailableGc) {
		// A null map leaves the model's totals unchanged, though the available display may still
		// be refreshed.
		if (totalGcMap != null) {
			engineModel.updateTotalGcMap(totalGcMap);
		}
		if (updateAvailableGc) {
			updateAvailableGc();
		}
	}

	@Override
	public void updateAvailableGc() {
		Map<Integer, Integer> availableGcMap = engineModel.getAvailableGcMap();
		// With golden chips available, the button and tip get the sum of the map's values; for
		// example, values 2 and 1 give an amount of 3.
		if (!availableGcMap.isEmpty()) {
			int gcAmount = getTotalAmount(availableGcMap.values());
			gcButton.setAmount(gcAmount);
			deductionTipPopup.setGcAmount(gcAmount);
			switchChipsContainer(availableGcMap);
			chipsPanel.updateGc(availableGcMap);
		} else {
			gcButton.setAmount(0);
			// With none available, the amount drops to 0 at once, but the panel and holder update
			// only after the collapse ends, re-reading the map then.
			collapseChipsPanel(new Runnable() {
				@Override
				public void run() {
					Map<Integer, Integer> avGcMap = engineModel.getAvailableGcMap();
					chipsPanel.updateGc(avGcMap);
					switchChipsContainer(avGcMap);
				}
			});
		}
	}

	// Moves the chips container between the golden and regular holders depending on golden chip availability
	protected void switchChipsContainer(Map<Integer, Integer> availableGcMap) {
		// The move is decided from the model's current map; the parameter only supplies the amount
		// shown when switching to golden.
		boolean toGolden = !engineModel.getAvailableGcMap().isEmpty();
		// The container moves only when the button's visibility differs from the target, so
		// repeated calls in the same state change nothing.
		if (gcButton.isVisible() != toGolden) {
			gcButton.setVisible(toGolden);
			if (toGolden) {
				gcButton.setAmount(getTotalAmount(availableGcMap.values()));
			}
			chipsContainer.removeFromParent();
			(toGolden ? chipsContainerGolden : chipsContainerRegular).addChildren(chipsContainer);
		}
	}

	/**
	 * Sums the values; an empty collection gives 0.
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
		// Regular chips are ignored; a golden chip takes one chip of its value off the panel, and
		// the display is then rebuilt from the model.
		if (chipData.isGolden()) {
			chipsPanel.removeOneGc(chipData.getValue());
			updateAvailableGc();
		}
	}

	@Override
	public void showNoSuitableGcPopup(final Runnable yesAction) {
		GameContext.cp().sendSetUiElementsStateRequest(true, false);
		confirmPopup.show("no_suitable_gc", new Handler<ActionEvent>() {
			@Override
			public void handle(ActionEvent data) {
				// The yes action is optional; the confirm still closes, and nothing more runs when
				// it is null.
				if (yesAction != null) {
					yesAction.run();
				}
			}
		}, cancelHandler);
	}

	/**
	 * Initialised at construction, before initInternal registers the handlers that use it; it
	 * restores the UI state according to whether a round is in play.
	 */
	protected final Handler<ActionEvent> cancelHandler = new Handler<ActionEvent>() {
		@Override
		public void handle(ActionEvent data) {
			GameContext.cp().sendSetUiElementsStateRequest(true, !BjGame.state().isPlayingRound());
		}
	};

}
