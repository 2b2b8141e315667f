package com.bralevo.ngm.games.common.table.card.ui.controller.round;

import com.bralevo.ngm.games.common.table.card.model.player.CardModel;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.ui.widget.Card;

import java.util.List;

/**
 * Round phase callbacks; each call hands the outcome of an engine action to the UI so animations
 * and follow-up steps can run.
 */
public interface IRoundController extends IDynamicController {

	/**
	 * Key under which this controller is registered in the controller factory.
	 */
	String TYPE = "round";

	/**
	 * On deal animation start.
	 */
	void onDeal(List<CardModel> deal);

	/**
	 * On deal error.
	 *
	 * @param throwable the exception.
	 */
	void onDealFailed(Throwable throwable);

	/**
	 * On stand action.
	 */
	void onStand();

	/**
	 * On hit action.
	 */
	void onHit(Card card);

	/**
	 * On double hand action.
	 */
	void onDoubleHand(Card card);

	/**
	 * On split action.
	 */
	void onSplit(List<Card> cards);

	/**
	 * On local insurance accept.
	 */
	void onLocalInsuranceAccept(final int insuranceBet, final int playerId);

	/**
	 * On insurance success.
	 */
	void onInsuranceSuccess();

	/**
	 * On bet input error.
	 */
	void onInputError(int actionType);
}
