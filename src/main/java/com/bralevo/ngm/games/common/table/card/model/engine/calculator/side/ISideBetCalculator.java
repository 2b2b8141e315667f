/*
 * Contract for a side bet: classify the player and dealer cards into a win-type key, then map that
 * key to a payout rate.
 */
package com.bralevo.ngm.games.common.table.card.model.engine.calculator.side;

import com.bralevo.ngm.games.common.table.ui.widget.Card;
import com.bralevo.utils.reflection.Dynamic;

import java.util.List;

@Dynamic(Dynamic.Type.INHERITORS)
public interface ISideBetCalculator {

	String getWinType(List<Card> playerCards, List<Card> dealerCards);

	float getPayout(String winType);

}
