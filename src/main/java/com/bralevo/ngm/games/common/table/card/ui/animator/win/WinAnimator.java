/*
 * Builds the chip-flight animations that settle blackjack bets. Wins fly chips from a point above
 * the table into a bet place, losses fly them back out to that point, and pushes move a bet onto
 * the table's shared "win" bet place. Timing values read once in the constructor shape every
 * sequence, while the turbo setting is checked each time a sequence is built. initInternal must
 * run before any builder, because it captures the root widget, the win place, the highlight
 * lookup, the scene and chips animators and the bet-widget map they all read. Most builders return
 * an unstarted animation whose end handler runs the caller's action, but the insurance, push,
 * clear and move builders start chips flying themselves.
 */
package com.bralevo.ngm.games.common.table.card.ui.animator.win;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.audio.TableSound;
import com.bralevo.ngm.games.common.table.card.audio.BjSound;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.config.item.AnimationsConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.TurboConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.table.TableConfig;
import com.bralevo.ngm.games.common.table.card.model.player.BjBetPlace;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.ui.animator.BaseAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.chips.IChipsAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.scene.ISceneAnimator;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.utils.UiUtils;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.animation.tween.TweenOpacity;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinAnimator extends BaseAnimator implements IWinAnimator {

	/**
	 * Resolved from the table config at construction; getWinBet matches bet place ids against this
	 * value.
	 */
	protected final int winBetPlaceId = BjGame.<TableConfig>configItem("table").getNonPlayerBetPlaceId("win");

	protected final int turboDelay;
	protected final int lossAnimDelay;
	/**
	 * When false, no highlight map is built and showPaytableHighlight does nothing.
	 */
	protected final boolean hasPaytableHighlights;
	/**
	 * When true, golden chips on a winning bet are flown back to the dealer after the win is paid,
	 * leaving only regular chips.
	 */
	protected final boolean isGcDeductionEnabled;
	protected final int sideBetLossDelay;

	protected ParentWidget root;
	protected BjBetPlaceWidget winPlaceWidget;
	protected Map<String, Widget> paytableHighlightsMap;
	protected ISceneAnimator sceneAnimator;
	protected IChipsAnimator chipsAnimator;
	protected Map<Integer, BjBetPlaceWidget> betWidgetsMap;

	public WinAnimator() {
		TurboConfig turboConfig = BjGame.configItem("turbo");

		turboDelay = turboConfig.getBetAnimationDelay();
		lossAnimDelay = turboConfig.getLossAnimationDelay();

		RulesConfig rulesConfig = BjGame.configItem("rules");
		hasPaytableHighlights = rulesConfig.hasPaytableHighlights();
		isGcDeductionEnabled = rulesConfig.isGcDeductionEnabled();

		AnimationsConfig animConfig = BjGame.configItem("animations");
		sideBetLossDelay = animConfig.getSideBetLossDelay();
	}

	@Override
	protected void initInternal(BjView view, DynamicFactory<IAnimator> animators) {
		root = view.root();
		// The view needs a bet place with winBetPlaceId, because getPlayerHole, getDealerHole and
		// clearWinBet size or read this widget.
		winPlaceWidget = getWinBet(view.betPlaces());
		paytableHighlightsMap = createHighlightsMap(view);
		// The factory must hold a "scene" ISceneAnimator and a "chips" IChipsAnimator under these
		// keys, or the casts throw.
		sceneAnimator = (ISceneAnimator) animators.get("scene");
		chipsAnimator = (IChipsAnimator) animators.get("chips");
		betWidgetsMap = collectBetWidgetsMap(view.betPlaces());
	}

	protected Map<Integer, BjBetPlaceWidget> collectBetWidgetsMap(List<BjBetPlaceWidget> betPlaces) {
		return UiUtils.collectBetPlaceWidgets(betPlaces);
	}

	/**
	 * Linear scan where the first bet place whose id matches wins; returns null when none match.
	 */
	protected BjBetPlaceWidget getWinBet(List<BjBetPlaceWidget> betPlaces) {
		for (BjBetPlaceWidget bet : betPlaces) {
			if (bet.getBetId() == winBetPlaceId) {
				return bet;
			}
		}
		return null;
	}

	/**
	 * A later widget with the same id replaces an earlier one in the map.
	 */
	protected Map<String, Widget> createHighlightsMap(BjView view) {
		if (!hasPaytableHighlights) {
			return null;
		}

		Map<String, Widget> map = new HashMap<String, Widget>();
		for (Widget winLine : view.paytableHighlights()) {
			map.put(winLine.getId(), winLine);
		}
		return map;
	}

	@Override
	public Animation createBjWinAnimation(long blackjackWin, BjBetPlaceWidget betPlaceWidget, long winAdd, Runnable endAction) {
		Animation.Sequence sequence = new Animation.Sequence();

		// The chips wait for the blackjack sound's duration before flying; with no blackjack win
		// only the side-bet delay remains before endAction.
		if (blackjackWin > 0) {
			sequence.addDelay(BjSound.BLACKJACK.getDuration());
			sequence.add(createBetWinAnimation(betPlaceWidget, winAdd));
			addTurboDelay(sequence);
		}
		sequence.addDelay(sideBetLossDelay);

		setEndAction(sequence, endAction);
		return sequence;
	}

	@Override
	public Animation createSideBetsAnimation(final long totalWin, final Player player, final Runnable endAction, final String[] sideBetTypes,
			final long[] sideBetWins) {
		Animation scrollToPlayerAnimation = sceneAnimator.getScrollToPlayerAnimation(player.getId());

		// When a scroll is needed, the result animation is built only when the scroll ends, so it
		// reads bet state as it is then; the caller gets and starts the scroll animation.
		if (scrollToPlayerAnimation != null) {
			scrollToPlayerAnimation.setAnimationHandler(new AnimationHandler() {
				@Override
				public void onEnd() {
					createSideBetResultAnimation(totalWin, player, endAction, sideBetTypes, sideBetWins).start();
				}
			});
		} else {
			scrollToPlayerAnimation = createSideBetResultAnimation(totalWin, player, endAction, sideBetTypes, sideBetWins);
		}

		return scrollToPlayerAnimation;
	}

	@Override
	public Animation createSideBetResultAnimation(final long totalWin, final Player player, final Runnable endAction, final String[] sideBetTypes,
			final long[] sideBetWins) {
		Animation.Sequence sequence = new Animation.Sequence();
		// The sound plays once for the whole group, and only when something was won.
		addTurboDelay(sequence);

		if (totalWin > 0) {
			sequence.addAction(new Runnable() {
				@Override
				public void run() {
					playSideBetWinSound(player);
				}
			});
		}

		// sideBetWins is indexed in step with sideBetTypes, so it needs at least as many entries.
		for (int i = 0; i < sideBetTypes.length; i++) {

			final String sideBetType = sideBetTypes[i];
			final long winBetToAdd = sideBetWins[i];

			final BjBetPlace sideBetPlace = player.getSideBetPlace(sideBetType);
			// Looked up before the hasBet check; the widget is only used for placed bets.
			BjBetPlaceWidget betPlaceWidget = betWidgetsMap.get(sideBetPlace.getId());

			if (sideBetPlace.hasBet()) {
				if (winBetToAdd > 0) {
					sequence.add(createBetWinAnimation(betPlaceWidget, (int) winBetToAdd));
				} else {
					// On a loss the chips fly out first, and the model bet is cleared only when
					// the sequence reaches the following action.
					sequence.add(createBetLossAnimation(betPlaceWidget, null, true));
					sequence.addAction(new Runnable() {
						@Override
						public void run() {
							sideBetPlace.clearBet();
						}
					});
				}
	
				// Each placed side bet adds its own pause, so the results play one after another.
				addTurboDelay(sequence);
				sequence.addDelay(sideBetLossDelay);
			}
			// Runs while the sequence is being built, not when it plays, and for every listed type
			// whether or not a bet was placed.
			showPaytableHighlight(player.getWinType(sideBetType));
		}


		setEndAction(sequence, endAction);
		return sequence;
	}

	protected void playSideBetWinSound(Player player) {
		BjSound.WIN_SIDE_BET.play();
	}

	@Override
	public Animation.Sequence createBustAnimation(int betId, Runnable endAction) {
		Animation.Sequence result = new Animation.Sequence();

		// A null unit makes createBetLossAnimation take the full bet and mark it as lost.
		BjBetPlaceWidget betPlaceWidget = betWidgetsMap.get(betId);
		result.add(createBetLossAnimation(betPlaceWidget, null, true));
		addTurboDelay(result);

		setEndAction(result, endAction);
		return result;
	}

	@Override
	public Animation.Sequence createCollectWinAnimation(List<Integer> winBets, Runnable endAction) {
		// Every push animation starts now and runs in parallel; the returned sequence only waits
		// the side-bet delay before endAction, and the caller must start it.
		for (Integer winBetId : winBets) {
			createBetPushAnimation(betWidgetsMap.get(winBetId)).start();
		}
		Animation.Sequence sequenceAnimation = new Animation.Sequence();
		sequenceAnimation.addDelay(sideBetLossDelay);

		setEndAction(sequenceAnimation, endAction);
		return sequenceAnimation;
	}

	protected Animation createBetPushAnimation(final BjBetPlaceWidget betPlaceWidget) {
		IPoint2D from = betPlaceWidget.getChips().getNextChipPosition();
		IPoint2D to = getWinBetPosition();

		// Copied before the widget is zeroed, so the flying chips and the amount added to the win
		// place keep the original bet.
		final BetUnit animatedUnit = betPlaceWidget.getBetUnit().createCopy(false);

		// Zeroed without a refresh, then refreshed when the flight starts, so the chips leave the
		// bet place at the moment they take off.
		betPlaceWidget.setBet(new BetUnit(0, null), false);

		Runnable startHandler = new Runnable() {
			@Override
			public void run() {
				betPlaceWidget.setBet(new BetUnit(0, null), true);
			}
		};
		Runnable endHandler = new Runnable() {
			@Override
			public void run() {
				winPlaceWidget.addBet(animatedUnit);
			}
		};

		// The win place's hasBet is read at build time, not when the chips land.
		return chipsAnimator.getLinearChipsAnimation(from, to, animatedUnit, winPlaceWidget.hasBet(), startHandler, endHandler);
	}

	protected void showPaytableHighlight(String winType) {
		// no highlights map when the paytable highlights are disabled
		if (paytableHighlightsMap == null) {
			return;
		}
		Widget lineWidget = paytableHighlightsMap.get(winType);
		if (lineWidget != null) {
			lineWidget.startTweenAnimation();
		}
	}

	@Override
	public void animateInsuranceBet(BjBetPlaceWidget betPlaceWidget, long insuranceWin, Runnable endAction) {
		Animation.Sequence sequence = new Animation.Sequence();
		if (insuranceWin > 0) {
			sequence.add(createBetWinAnimation(betPlaceWidget, (int) insuranceWin));
			addTurboDelay(sequence);
			sequence.addDelay(sideBetLossDelay);
		} else {
			betPlaceWidget.showLossBet(true);
			sequence.addDelay(sideBetLossDelay);
			sequence.add(createBetLossAnimation(betPlaceWidget, null, true));
		}
		if (endAction != null) {
			sequence.addAction(endAction);
		}
		sequence.start();
	}

	@Override
	public void clearWinBet() {
		if (winPlaceWidget.hasBet()) {
			// The unit is read for the flight before clearBet empties the widget, so the chips fly
			// to the player while the place is already empty.
			Animation winBetPullAnimation = chipsAnimator.getLinearChipsAnimation(getWinBetPosition(), getPlayerHole(), winPlaceWidget.getBetUnit(), false, null, null);
			winBetPullAnimation.start();
			winPlaceWidget.clearBet();
		}
	}

	protected IPoint2D getWinBetPosition() {
		return winPlaceWidget.getChips().getNextChipPosition();
	}

	@Override
	public void moveChipsToBetPlace(BjBetPlaceWidget betPlace, BetUnit betUnit, boolean hasBet, Runnable endAction) {
		getMoveChipsAnimation(betPlace, betUnit, hasBet, endAction).start();
	}

	@Override
	public Animation getMoveChipsAnimation(final BjBetPlaceWidget betPlace, final BetUnit betUnit, boolean hasBet, final Runnable endAction) {
		// The target is taken now; the bet is added to the widget only when the chips land, and
		// then endAction runs.
		IPoint2D to = betPlace.getChips().getNextChipPosition();
		Runnable endHandler = new Runnable() {
			@Override
			public void run() {
				betPlace.addBet(betUnit);
				if (endAction != null) {
					endAction.run();
				}
			}
		};
		return chipsAnimator.getLinearChipsAnimation(getPlayerHole(), to, betUnit, hasBet, null, endHandler);
	}

	/**
	 * Centres a win-place-sized span horizontally and sits on the root's bottom edge; with root
	 * width 800 and win width 100, x is 350.
	 */
	protected IPoint2D getPlayerHole() {
		float x = (root.width() - winPlaceWidget.width()) / 2f;
		float y = root.height();
		return new Point2D(x, y);
	}

	@Override
	public Animation createHandLossAnimation(int playerId, final Sound resultSound, final BjBetPlaceWidget lossPlaceWidget, final BetUnit lossUnit, 
		final Runnable clearHandAction) {
		// After the result sound the hand is cleared and the loss flight is started on its own,
		// outside the returned sequence.
		Runnable lossAnimationEndAction = new Runnable() {
			@Override
			public void run() {
				clearHandAction.run();
				createBetLossAnimation(lossPlaceWidget, lossUnit, false).start();
			}
		};
		return createHandResultAnimation(playerId, resultSound, lossAnimationEndAction);
	}

	@Override
	public Animation createHandWinAnimation(int playerId, final Sound resultSound, final BjBetPlaceWidget winPlaceWidget, 
		final long betWinAmount, final Runnable clearHandAction) {
		Runnable createWinAnimationAction = new Runnable() {
			@Override
			public void run() {
				clearHandAction.run();
				createBetWinAnimation(winPlaceWidget, betWinAmount).start();
			}
		};
		return createHandResultAnimation(playerId, resultSound, createWinAnimationAction);
	}

	@Override
	public Animation.Sequence createHandResultAnimation(int playerId, final Sound resultSound, Runnable endAction) {
		Animation.Sequence sequence = new Animation.Sequence();

		// The pause after the scroll sets the pace; with a sound, the sequence also waits its full
		// duration so endAction follows the sound.
		sequence.add(sceneAnimator.getScrollToPlayerAnimation(playerId));
		sequence.addDelay(lossAnimDelay);

		if (resultSound != null) {
			sequence.addAction(new Runnable() {
				@Override
				public void run() {
					resultSound.play();
				}
			});
			sequence.addDelay(resultSound.getDuration());
		}

		setEndAction(sequence, endAction);

		return sequence;
	}

	@Override
	public Animation createDealerSideLossAnimation(BjBetPlaceWidget lossPlaceWidget) {
		Animation.Sequence sequence = new Animation.Sequence();
		// Pauses sit on both sides of the loss only in turbo mode.
		addTurboDelay(sequence);
		sequence.add(createBetLossAnimation(lossPlaceWidget, null, true));
		addTurboDelay(sequence);
		return sequence;
	}

	@Override
	public Animation createDealerSideWinAnimation(Animation scrollToPlayerAnimation, BjBetPlaceWidget winPlaceWidget, String winType, long betWinAmount, Runnable startAction) {
		// The highlight starts at build time; the optional scroll is preceded by a turbo pause,
		// then startAction runs before the chips fly.
		showPaytableHighlight(winType);
		Animation.Sequence sequence = new Animation.Sequence();

		if (scrollToPlayerAnimation != null) {
			addTurboDelay(sequence);
			sequence.add(scrollToPlayerAnimation);
		}
		sequence.addAction(startAction);
		sequence.add(createBetWinAnimation(winPlaceWidget, betWinAmount));
		addTurboDelay(sequence);
		sequence.addDelay(sideBetLossDelay);

		return sequence;
	}

	protected Animation createBetWinAnimation(final BjBetPlaceWidget betPlaceWidget, final long betWinAmount) {
		BetUnit currentBet = betPlaceWidget.getBetUnit();
		// The widget model is set to the final total before the chips fly, but only the win amount
		// flies; the end handler's update redraws from the real bet.
		final BetUnit totalWin = createWinBetCopy(currentBet, betWinAmount);

		IPoint2D playerBet = betPlaceWidget.getChips().getNextChipPosition();

		// For example, a 50 regular bet winning 50 without deduction becomes 100. With deduction,
		// 20 regular plus golden chips winning 30 becomes 50 regular carrying those golden values.
		betPlaceWidget.setBet(totalWin, false); //set dummy bet

		Runnable endHandler = new Runnable() {
			@Override
			public void run() {
				betPlaceWidget.update(); //update bet with real bet
			}
		};
		Animation.Sequence result = new Animation.Sequence(chipsAnimator.getLinearChipsAnimation(getDealerHole(), playerBet, new BetUnit(betWinAmount, null), true, null, endHandler))
			.addDelay(TableSound.ChipOnChip.getDuration());

		// Golden values copied into totalWin are then flown back to the dealer after the
		// chip-on-chip delay, removing them from the widget.
		if (isGcDeductionEnabled && totalWin.hasGoldenBet()) {
			BetUnit deductedGcBetUnit = new BetUnit(0, currentBet.getGcValues());
			result.add(createBetLossAnimation(betPlaceWidget, deductedGcBetUnit, false));
		}

		return result;
	}

	protected BetUnit createWinBetCopy(BetUnit winningBet, long betWinAmount) {
		// With deduction active and golden chips present, only the regular part plus the win is
		// kept with the golden values; otherwise the whole total plus the win becomes regular
		// chips.
		return isGcDeductionEnabled && winningBet.hasGoldenBet() ?
				new BetUnit(winningBet.getRegularBet() + betWinAmount, winningBet.getGcValues()) :
				new BetUnit(winningBet.getTotalBet() + betWinAmount, null);
	}

	/**
	 * Has two modes. A non-null unit removes just that unit (golden deduction) and leaves the
	 * rest. A null unit removes the whole bet and fades its label over one chip move.
	 */
	protected Animation createBetLossAnimation(final BjBetPlaceWidget betPlaceWidget, BetUnit unitToAnimate, final boolean showLoss) {
		final Widget betLabel = betPlaceWidget.getBetLabelContainer();
		IPoint2D from = betPlaceWidget.getChips().getNextChipPosition();

		BetUnit animatedUnit = betPlaceWidget.getBetUnit();
        // Captured before the bet is changed below, so the start handler hides the label for a
        // place that was already empty.
        final boolean wasEmpty = !betPlaceWidget.hasBet();

		Animation.Group group = new Animation.Group();

		final BetUnit leftUnit;
		if (unitToAnimate != null) { // gc deduction
			animatedUnit = unitToAnimate;
			// undoBet changes the widget's own unit; the copy that follows keeps what remains for
			// the start handler.
			betPlaceWidget.getBetUnit().undoBet(unitToAnimate);

			leftUnit = betPlaceWidget.getBetUnit().createCopy();
			betPlaceWidget.getChips().setGoldenChips(leftUnit.getGcValues(), false);
		} else { // loss
			betPlaceWidget.setBet(new BetUnit(0, null), false);
			leftUnit = new BetUnit(0, null);
			group.add(createFadeOutAnimation(betLabel, chipsAnimator.getMoveChipDuration()));
		}

		Runnable startHandler = new Runnable() {
			@Override
			public void run() {
				if (showLoss) {
					betPlaceWidget.showLossBet(true);
				}
				// Applies the remaining bet with a refresh, so the chips leave the place when the
				// flight begins.
				betPlaceWidget.setBet(leftUnit, true);
				betLabel.setVisible(wasEmpty ? false : true);
			}
		};

		Runnable endHandler = new Runnable() {
			@Override
			public void run() {
				// Opacity is reset so a label faded in loss mode shows normally later; it stays
				// visible only if chips remain.
				betLabel.setVisible(leftUnit.hasBet());
				betLabel.setOpacity(1);
			}
		};
		group.add(chipsAnimator.getLinearChipsAnimation(from, getDealerHole(), animatedUnit, false, startHandler, endHandler));
		return group;
	}

	/**
	 * Fades from the widget's current opacity, scaled to percent, down to zero.
	 */
	protected Animation createFadeOutAnimation(Widget widget, int duration) {
		final TweenOpacity result = new TweenOpacity();
		result.setFrom(new UnitValue(widget.getOpacity() * 100, Unit.PERCENT));
		result.setTo(new UnitValue(0f, Unit.PERCENT));
		result.setDuration(duration);
		return result.createAnimation(widget);
	}

	/**
	 * Same horizontal centre as the player hole, placed one win-place height above the root's top
	 * edge so chips fly off-screen upward.
	 */
	protected IPoint2D getDealerHole() {
		float x = (root.width() - winPlaceWidget.width()) / 2f;
		float y = -winPlaceWidget.height();
		return new Point2D(x, y);
	}

	protected void addTurboDelay(Animation.Sequence sequence) {
		// The turbo setting is read when the sequence is built, not when it plays.
		if (GameContext.settings().isTurbo()) {
			sequence.addDelay(turboDelay);
		}
	}

	/**
	 * With a null action no handler is set and the animation simply ends.
	 */
	protected void setEndAction(Animation animation, final Runnable endAction) {
		if (endAction != null) {
			animation.setAnimationHandler(new AnimationHandler() {
				@Override
				public void onEnd() {
					endAction.run();
				}
			});
		}
	}
}
