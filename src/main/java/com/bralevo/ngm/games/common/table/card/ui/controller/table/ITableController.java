/*
 * Contract for the controller that runs the table view, registered under the "table" key: dealing,
 * splitting, win and bust display, hand and player focus, chip selection and bet place handling.
 * Several methods take a Runnable that is run when an animation finishes, which RoundController
 * uses to chain score processing.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.table;

import com.bralevo.ngm.games.common.table.card.model.player.CardModel;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.ui.widget.Card;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;

import java.util.List;

public interface ITableController extends IDynamicController {
	/**
	 * Key the controller factory uses; RoundController looks the table controller up by this
	 * value.
	 */
	String TYPE = "table";

	void prepareDealing(List<CardModel> deal);

	void dealCard(int playerId);
	/**
	 * RoundController passes score processing as the action for hits and doubles.
	 */
	void dealSingleCard(int playerId, int handId, Card card, Runnable action);

	void hitDealer(List<Card> cards);

	/**
	 * RoundController finishes the split in this callback by moving the active hand and scoring.
	 */
	void split(int playerId, List<Card> cards, Runnable animationFinishedAction);

	void showBust(int playerId, int handId);

	void collectWin(List<Integer> participatedPlayersId, Runnable collectWinFinishedAction);

	void clearHand(int playerId);
	void clear();

	void deactivateAndSwitchHandFocus(int handId, boolean focusNeeded);

	void activateAndSwitchHandFocus(int handId, boolean focusNeeded);

	void focusPlayer(int playerId, Runnable focusFinishedAction);

	void restoreLostDoubleBet(int playerId);
	void updateScore(int playerId);
	void showEmptyMainBetPopup(List<BjBetPlaceWidget> betPlaces);
	void showEarlyWin(int playerId, int handId, Runnable showWinFinishedAction);

	void updateRestoredTable();

	void showSideBetsWin(Player player, Runnable winFinishedAction);

	void onDealStart();

	void onDealFinished();

	void animateSideBets(boolean start);

	void showHandWin(int playerId, int handId, int win);

	void prepareClearHands();

	void showLastBets(boolean visible);

	Chip getSelectedChipCopy();
	ChipData getSelectedChipData();

	void saveBets();

	void setBetsEnabled(boolean enabled);

	/**
	 * Overload with an insurance controller flag; RoundController calls the two-argument form
	 * after an insurance success.
	 */
	void showSideBetsWin(Player player, Runnable winFinishedAction, boolean isInsuranceControllerProcess);

	void hideBetPlaces(List<Integer> betIds, boolean animate);
}
