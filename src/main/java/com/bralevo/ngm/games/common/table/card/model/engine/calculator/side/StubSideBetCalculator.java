/*
 * Side-bet calculator with no effect: every hand classifies as "none" and every win type pays 0,
 * with no config lookup.
 */
package com.bralevo.ngm.games.common.table.card.model.engine.calculator.side;

import com.bralevo.ngm.games.common.table.ui.widget.Card;

import java.util.List;

public class StubSideBetCalculator implements ISideBetCalculator {

	@Override
	public float getPayout(String winType) {
		return 0;
	}

	@Override
	public String getWinType(List<Card> playerCards, List<Card> dealerCards) {
		return "none";
	}
}
