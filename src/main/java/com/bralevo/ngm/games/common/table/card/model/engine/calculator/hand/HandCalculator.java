/*
 * Decides a player's hand outcome against the dealer and turns outcomes into payout rates from the
 * "payout" config item. getResult maps the sign from compare to a Score.Result string; getPayout
 * does not compare hands itself but reads the result already stored on the player's Score, so that
 * result must be set before paying out.
 */
package com.bralevo.ngm.games.common.table.card.model.engine.calculator.hand;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.config.item.payout.PayoutConfig;
import com.bralevo.ngm.games.common.table.card.model.player.Score;

public class HandCalculator implements IHandCalculator {

	protected final PayoutConfig payoutConfig = (PayoutConfig) BjGame.configItem("payout");

	@Override
	public String getResult(Score playerScore, Score dealerScore) {
		int result = compare(playerScore, dealerScore);
		return result < 0
				? Score.Result.LOSS : result == 0
				? Score.Result.PUSH : Score.Result.WIN;
	}

	@Override
	public float getPayout(Score playerScore) {
		// Blackjack is checked before the result, so a blackjack hand gets the blackjack rate
		// whatever result was stored, unless it is a push.
		return playerScore.isBlackjack() && !playerScore.isPush()
				? payoutConfig.getBlackjack().getValue()
				: Score.Result.WIN.equals(playerScore.getResult())
				? payoutConfig.getRegular().getValue()
				: 0;
	}

	@Override
	public float getInsurancePayout(Score dealerScore) {
		return dealerScore.isBlackjack()
				? payoutConfig.getInsurance().getValue()
				: 0;
	}

	/**
	 * Rules apply in order: a bust player loses even when the dealer also busts, a bust dealer
	 * otherwise loses, blackjack beats non-blackjack, a charlie hand wins without counting points,
	 * and only then points decide. Example: 20 against 20 with no blackjack gives 0, a push.
	 */
	protected int compare(Score playerScore, Score dealerScore) {
		int result = 1;
		if (playerScore.isBust()) {
			result = -1;
		} else if (!dealerScore.isBust()) {
			Integer blackjack = compareBoolean(playerScore.isBlackjack(), dealerScore.isBlackjack());
			if (blackjack != null) {
				result = blackjack;
			} else if (!playerScore.isCharlie()) {
				result = compareInt(playerScore.getPoints(), dealerScore.getPoints());
			}
		}
		return result;
	}

	/**
	 * Null means neither flag is set, so compare falls through to its next rule; otherwise 0 when
	 * both are set, 1 or -1 for whichever side alone has it.
	 */
	protected Integer compareBoolean(boolean b1, boolean b2) {
		return !b1 && !b2
				? null
				: b1 == b2
				? 0
				: b1
				? 1
				: -1;
	}

	protected int compareInt(int x, int y) {
		return x < y
				? -1
				: (x == y)
				? 0
				: 1;
	}
}
