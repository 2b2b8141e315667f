/*
 * Contract for settling a blackjack hand: its outcome, the main-bet payout rate and the insurance
 * payout rate.
 */
package com.bralevo.ngm.games.common.table.card.model.engine.calculator.hand;

import com.bralevo.ngm.games.common.table.card.model.player.Score;

public interface IHandCalculator {

	String getResult(Score playerScore, Score dealerScore);

	float getPayout(Score playerScore);

	float getInsurancePayout(Score dealerScore);

}
