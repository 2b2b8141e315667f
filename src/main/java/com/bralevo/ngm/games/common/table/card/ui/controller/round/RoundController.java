/*
 * Drives the table, bet, score and flow controllers and the engine model in response to round
 * events: deal, stand, hit, double, split, insurance and rejected input. initInternal must run
 * before any handler, because it resolves the sibling controllers by their TYPE keys, builds the
 * play-next-hand callback and caches the view's bet places. Most handlers read the current player
 * and active hand from the engine model, start a table or bet animation, and pass a callback that
 * runs score processing when the animation ends. A per-player insurance map is shared by the
 * success and error paths, so a success that follows an error already treated as success skips
 * score processing once.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.round;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.engine.IBjEngine;
import com.bralevo.ngm.games.common.table.card.model.player.CardModel;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.net.roundprocessor.BjRoundProcessor;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.bet.IBetController;
import com.bralevo.ngm.games.common.table.card.ui.controller.betpanel.IBetPanelController;
import com.bralevo.ngm.games.common.table.card.ui.controller.buttons.IButtonsController;
import com.bralevo.ngm.games.common.table.card.ui.controller.deal.IDealController;
import com.bralevo.ngm.games.common.table.card.ui.controller.gameflow.IGameFlowController;
import com.bralevo.ngm.games.common.table.card.ui.controller.insurance.IInsuranceController;
import com.bralevo.ngm.games.common.table.card.ui.controller.notify.INotifyController;
import com.bralevo.ngm.games.common.table.card.ui.controller.score.IScoreController;
import com.bralevo.ngm.games.common.table.card.ui.controller.table.ITableController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnitsMap;
import com.bralevo.ngm.games.common.table.ui.widget.Card;
import com.bralevo.utils.binding.properties.BooleanProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoundController
		extends BaseDynamicController
		implements IRoundController {

	/**
	 * Resolved in initInternal and null until then; each cast fails with ClassCastException if the
	 * factory entry for that key has another type.
	 */
	protected IBetController betController;
	protected IBetPanelController betPanelController;
	protected IButtonsController buttonsController;
	protected IDealController dealController;
	protected IGameFlowController gameFlowController;
	protected INotifyController notifyController;
	protected IScoreController scoreController;
	protected ITableController tableController;
	protected IInsuranceController insuranceController;

	/**
	 * Completion callback for the insurance chip animation; it reads gameFlowController when run,
	 * not when created.
	 */
	protected Runnable playNextHandAction;

	protected final IBjEngine engine = BjGame.engine();
	/**
	 * Read once at construction, so the field keeps the model that the engine held when this
	 * controller was built.
	 */
	protected final EngineModel engineModel = BjGame.engine().getModel();
	/**
	 * Forced on during a split undo in onInputError, then restored to its previous value.
	 */
	protected final BooleanProperty turboProperty = BjGame.settings().getTurboProperty();

	/**
	 * Player id mapped to whether an insurance error for that player was handled as a success;
	 * lookups of unknown ids insert false, and every success resets the entry to false.
	 */
	protected final Map<Integer, Boolean> playerToProcessedInsuranceMap = new HashMap<>();
	/**
	 * Bet place widgets from the view, used after a failed deal to restore their saved last bets.
	 */
	private List<BjBetPlaceWidget> betPlaceWidgets;

	@Override
	protected void initInternal(BjView view,
								DynamicFactory<IAnimator> animators,
								DynamicFactory<IDynamicController> controllers) {
		betController = (IBetController) controllers.get(IBetController.TYPE);
		betPanelController = (IBetPanelController) controllers.get(IBetPanelController.TYPE);
		buttonsController = (IButtonsController) controllers.get(IButtonsController.TYPE);
		dealController = (IDealController) controllers.get(IDealController.TYPE);
		gameFlowController = (IGameFlowController) controllers.get(IGameFlowController.TYPE);
		notifyController = (INotifyController) controllers.get(INotifyController.TYPE);
		scoreController = (IScoreController) controllers.get(IScoreController.TYPE);
		tableController = (ITableController) controllers.get(ITableController.TYPE);
		insuranceController = (IInsuranceController) controllers.get(IInsuranceController.TYPE);
		playNextHandAction = createPlayNextHandAction();

		betPlaceWidgets = view.betPlaces();
	}

	/**
	 * Overridable hook; the default runnable advances the game flow to the next hand.
	 */
	protected Runnable createPlayNextHandAction() {
		return new Runnable() {
			@Override
			public void run() {
				gameFlowController.playNextHand();
			}
		};
	}

	@Override
	public void onDeal(List<CardModel> deal) {
		GameContext.releaseUI();

		tableController.prepareDealing(deal);
		notifyController.dealingCardsMessage();
		// Must precede the deal below, which deals to the current player id held by the model
		// after this switch.
		gameFlowController.switchToNextActivePlayer();

		tableController.dealCard(engineModel.getCurrentPlayerId());
	}

	@Override
	public void onStand() {
		gameFlowController.playNextHand();
	}

	@Override
	public void onHit(Card card) {
		// Hides the action buttons while the hit card is dealt; score processing runs only once
		// the card animation finishes.
		buttonsController.setButtonsVisible(false);

		int playerId = engineModel.getCurrentPlayerId();
		int handId = engineModel.getCurrentActiveHand().getId();

		tableController.dealSingleCard(playerId, handId, card, new Runnable() {
			@Override
			public void run() {
				scoreController.processScore();
			}
		});
	}

	@Override
	public void onDoubleHand(Card card) {
		// Same path as a hit, except the action buttons are not hidden here.
		int playerId = engineModel.getCurrentPlayerId();
		int handId = engineModel.getCurrentActiveHand().getId();

		tableController.dealSingleCard(playerId, handId, card, new Runnable() {
			@Override
			public void run() {
				scoreController.processScore();
			}
		});
	}

	@Override
	public void onSplit(List<Card> cards) {
		// Updates the bet panel before the split animation; onSplitAnimationEnd runs when that
		// animation finishes.
		betPanelController.update();

		tableController.split(engineModel.getCurrentPlayerId(), cards, new Runnable() {
			@Override
			public void run() {
				onSplitAnimationEnd();
			}
		});
	}

	protected void onSplitAnimationEnd() {
		Player player = engineModel.getCurrentPlayer();
		// Moves the active hand to the player's current hand after the split, so scoring applies
		// to that hand.
		engineModel.setCurrentActiveHand(player.getCurrentHand());
		scoreController.processScore();
	}

	@Override
	public void onDealFailed(Throwable throwable) {
		GameContext.releaseUI();

		dealController.onDealFailed(throwable);
		// Rolls back the model first, because setPrevLastBets then reads the round item before the
		// reverted one.
		engineModel.revertPrevRoundItem();
		setPrevLastBets();
	}

	/**
	 * Copies each widget's total from the round item before the previous one, only when the model
	 * still has that bet place and the map holds its id; e.g. bet id 3 with a total of 50 saves 50
	 * on widget 3, and nothing changes when there is no such round item.
	 */
	private void setPrevLastBets() {
		if (engineModel.getBeforePrevRoundItem() != null) {
			BetUnitsMap betUnitsMap = engineModel.getBeforePrevRoundItem().getBetMap();
			for (BjBetPlaceWidget betPlace : betPlaceWidgets) {
				int betId = betPlace.getBetId();
				if (engineModel.getBetPlace(betId) != null && betUnitsMap.containsKey(betId)) {
					betPlace.saveLastBet(betUnitsMap.get(betId).getTotalBet());
				}
			}
		}
	}

	@Override
	public void onLocalInsuranceAccept(int insuranceBet, int playerId) {
		// INSURANCE_YES marks the player as having accepted insurance; onInsuranceError later undoes
		// bets only for players with this id.
		engineModel.getPlayer(playerId).setInsuranceActionId(BjRoundProcessor.INSURANCE_YES);
		BetUnit addUnit = new BetUnit(insuranceBet, null);
		// Places the accepted amount on the shared insurance bet place; the next hand is played
		// when the chip animation completes.
		betController.addChips(engineModel.getInsuranceBetId(), addUnit, playNextHandAction);
	}

	@Override
	public void onInsuranceSuccess() {
		Player player = engineModel.getCurrentPlayer();
		// The insurance action id is set to INSURANCE_SENT once insurance is done.
		player.setInsuranceActionId(BjRoundProcessor.INSURANCE_SENT);

		// Scoring is skipped when the current bet has a double action bet, or when an earlier
		// insurance error for this player was already handled as a success.
		if (!player.getCurrentBet().hasDoubleActionBet() && !isFailedInsuranceProcessed(player.getId())) {
			processScoreOnInsuranceSuccess(player);
		}
		// Resets the flag so the next success for this player scores normally.
		playerToProcessedInsuranceMap.put(player.getId(), false);
	}

	/**
	 * Returns the stored flag, or false for an unknown id, which is also recorded as false.
	 */
	protected boolean isFailedInsuranceProcessed(int playerId) {
		boolean processed = false;
		if (playerToProcessedInsuranceMap.containsKey(playerId)) {
			processed = playerToProcessedInsuranceMap.get(playerId);
		} else {
			playerToProcessedInsuranceMap.put(playerId, false);
		}
		return processed;
	}

	protected void processScoreOnInsuranceSuccess(final Player player) {
		// Shows side-bet wins first and scores in the callback only for the main hand when
		// hasNoSideBetWin is true; otherwise scores at once.
		if (player.getCurrentHandType().isMain() && player.hasNoSideBetWin()) {
			tableController.showSideBetsWin(player, new Runnable() {
				@Override
				public void run() {
					scoreController.processScore();
				}
			});
		} else {
			scoreController.processScore();
		}
	}

	@Override
	public void onInputError(int actionType) {
		// INSURANCE_YES is an insurance input; DOUBLE and SPLIT undo the last bet, and SPLIT does it
		// with turbo forced on.
		if (BjRoundProcessor.INSURANCE_YES == actionType) {
			onInsuranceError();
		} else {
			if (BjRoundProcessor.DOUBLE == actionType) {
				undoBettingInput(engineModel.undoBet().getBetMap());
			}
			if (BjRoundProcessor.SPLIT == actionType) {
				// undo without animation delay, then restore the user's turbo setting
				boolean turbo = turboProperty.getValue();
				turboProperty.setValue(true);
				undoBettingInput(engineModel.undoBet().getBetMap());
				turboProperty.setValue(turbo);
			}
			// Runs for every non-insurance error, including action types other than DOUBLE and
			// SPLIT, so the hand buttons come back for the active hand.
			buttonsController.showHandButtons(engineModel.getCurrentActiveHand());
		}
	}

	protected void onInsuranceError() {
		int lastPlayerWithUserActions = engineModel.getLastPlayerWithUserActions();
		int currentPlayerId = engineModel.getCurrentPlayerId();
		// E.g. last player with actions 2 and current player 1 takes this branch; current player 3
		// takes the undo branch.
		if (lastPlayerWithUserActions >= currentPlayerId) {
			onInsuranceSuccess();
			// Set after the call, because onInsuranceSuccess itself resets this entry to false at
			// its end.
			playerToProcessedInsuranceMap.put(currentPlayerId, true);
		} else {
			// Collects the insurance bets of all accepting players into one unit, so the insurance
			// bet place is undone in a single call; null undo results are skipped.
			BetUnit undoBetUnit = new BetUnit();
			for (Player player : engineModel.getPlayers()) {
				if (player.getInsuranceActionId() == BjRoundProcessor.INSURANCE_YES) {
					BetUnit undoPlayerBet = engineModel.undoInsuranceBet(player.getId());
					if (undoPlayerBet != null) {
						undoBetUnit.addBet(undoPlayerBet);
					}
				}
			}
			undoBettingInput(BetUnitsMap.withBetUnit(engineModel.getInsuranceBetId(), undoBetUnit));
			// Returns to the insurance deal state and resets the insurance controller before the
			// hand is played again.
			BjGame.state().setDealState("insurance");
			insuranceController.reset();
			gameFlowController.playHand();
		}
	}

	/**
	 * Refreshes the panel, removes the chips through the bet controller, then returns the regular
	 * part of the undone bets to the balance.
	 */
	protected void undoBettingInput(BetUnitsMap undoBets) {
		betPanelController.update();
		betController.undoBet(undoBets);
		engine.getBalanceManager().returnBet(undoBets.getRegularBet());
	}
}
