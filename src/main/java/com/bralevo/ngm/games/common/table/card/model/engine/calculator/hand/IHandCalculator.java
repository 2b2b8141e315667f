package com.bralevo.ngm.games.common.table.card.model.engine.calculator.hand;

import com.bralevo.ngm.games.common.table.card.model.player.Score;

public interface IHandCalculator {

	/**
	 * Returns one of the Score.Result strings win, loss or push.
	 */
	String getResult(Score playerHand, Score dealerHand);

	/**
	 * Expects the hand's result to be set already.
	 */
	float getPayout(Score playerHand);

	float getInsurancePayout(Score dealerHand);

}
