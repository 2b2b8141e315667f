/*
 * Static helpers that rebuild client models from server round data when a round is restored. They
 * deal server cards into the players' main hands in a configured order, parse action codes into
 * integers, and expand golden-chip value and count pairs into one list entry per chip. The private
 * constructor keeps the class from being created.
 */
package com.bralevo.ngm.games.common.table.card.net.restore;

import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipRequestData;
import com.bralevo.casino.common.types.game.requests.tablegames.GoldenChipsRequestData;
import com.bralevo.casino.common.types.game.response.Card;
import com.bralevo.casino.common.types.game.response.tablegames.GoldenChipResponseData;
import com.bralevo.casino.common.types.game.response.tablegames.GoldenChipsResponseData;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.config.item.CardsConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.player.CardModel;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class RestoreHelper {

	/**
	 * These are compared with the rules config restore order. Any value other than direct or
	 * distribution, reverse included, takes cards from the end of the list.
	 */
	public static final String DIRECT_ORDER = "direct";
	public static final String REVERSE_ORDER = "reverse";
	public static final String DISTRIBUTION_ORDER = "distribution";

	private RestoreHelper() {
	}

	/**
	 * Wraps each server card, deals getCardsForEachHand cards into each player's main hand, and
	 * returns the cards left over in their original order. There must be at least players × count
	 * cards, or remove throws IndexOutOfBoundsException.
	 */
	public static List<CardModel> restorePlayerCards(List<Player> players, List<Card> serverCards) {
		List<CardModel> cards = new ArrayList<CardModel>();
		for (Card serverCard : serverCards) {
			cards.add(new CardModel(serverCard));
		}
		CardsConfig cardsConfig = BjGame.configItem("cards");
		RulesConfig rulesConfig = BjGame.configItem("rules");
		int initialCount = cardsConfig.getCardsForEachHand();
		// Round-robin deal. With 2 players, 2 cards each and cards c0..c4, P1 gets c0 and c2, P2
		// gets c1 and c3, and c4 is returned.
		if (DISTRIBUTION_ORDER.equals(rulesConfig.getRestoreCardsOrder())) {
			for (int i = 0; i < initialCount; i++) {
				for (Player player : players) {
					player.getMainHand().addCard(cards.remove(0));
				}
			}
		} else {
		// Player by player. Direct order gives P1 c0,c1 and P2 c2,c3. Any other order gives P1
		// c4,c3 and P2 c2,c1, leaving c0.
		for (Player player : players) {
			for (int i = 0; i < initialCount; i++) {
					final CardModel card;
					if(DIRECT_ORDER.equals(rulesConfig.getRestoreCardsOrder())) {
						card = cards.remove(0);
					} else {
						card = cards.remove(cards.size() - 1);
					}
					player.getMainHand().addCard(card);
				}
			}
		}
		return cards;
	}	
	
	/**
	 * Each string is parsed as a decimal int, and a non-numeric one throws NumberFormatException.
	 * A null or empty input gives an immutable empty list.
	 */
	public static List<Integer> serverActionsToInput(List<String> serverActions) {
		List<Integer> result;
		if (isEmpty(serverActions)) {
			result = Collections.emptyList();
		} else {
			result = new ArrayList<Integer>(serverActions.size());
			for (String serverAction : serverActions) {
				result.add(Integer.valueOf(serverAction));
			}
		}
		return result;
	}

	public static BetUnit getBetUnit(Integer regular, List<Integer> golden) {
		return new BetUnit(regular, golden);
	}

	/**
	 * Expands each entry count times. For example, value 5 with count 3 plus value 25 with count 1
	 * gives [5, 5, 5, 25]. A null bet or chip list gives an immutable empty list.
	 */
	public static List<Integer> serverBetToGC(GoldenChipsRequestData serverBet) {
		List<Integer> goldenChips;
		if (serverBet == null || isEmpty(serverBet.getGoldenChips())) {
			goldenChips = Collections.emptyList();
		} else {
			goldenChips = new ArrayList<Integer>();
			for (GoldenChipRequestData data : serverBet.getGoldenChips()) {
				for (int i = 0; i < data.getCount(); i++) {
					goldenChips.add(data.getValue().intValue());
				}
			}
		}
		return goldenChips;
	}

	/**
	 * Same expansion as the request-side overload, applied to the response type.
	 */
	public static List<Integer> serverBetToGC(GoldenChipsResponseData serverBet) {
		List<Integer> goldenChips;
		if (serverBet == null || isEmpty(serverBet.getGoldenChips())) {
			goldenChips = Collections.emptyList();
		} else {
			goldenChips = new ArrayList<Integer>();
			for (GoldenChipResponseData data : serverBet.getGoldenChips()) {
				for (int i = 0; i < data.getCount(); i++) {
					goldenChips.add(data.getValue().intValue());
				}
			}
		}
		return goldenChips;
	}

	public static <E> boolean isEmpty(Collection<E> collection) {
		return collection == null || collection.isEmpty();
	}

}
