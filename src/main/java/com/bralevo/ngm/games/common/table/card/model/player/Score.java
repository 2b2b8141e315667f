/*
 * Tracks a blackjack hand's ranks and its running point total, counting aces at full value and
 * lowering them to the alternative value whenever the total would pass the configured maximum.
 * Rank values, the maximum, the blackjack and charlie card counts and the alternative ace value
 * come from the "cards" and "rules" config items read in the constructor. Cards enter through
 * addRank; the outcome string is stored apart through setResult, where the hand calculator's
 * payout logic reads it, and clear resets both for reuse.
 */
package com.bralevo.ngm.games.common.table.card.model.player;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.config.item.CardsConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.ui.widget.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Supports soft points count for aces.
 */
public class Score {

	public interface Result {

		String WIN = "win";
		String LOSS = "loss";
		String PUSH = "push";
		String BLACKJACK = "blackjack";
		String CHARLIE = "charlie";
	}

	protected final List<Card.Rank> ranks = new ArrayList<>();
	protected String result = "#default";

	protected final Map<Card.Rank, Integer> rankScoresMap;
	protected final int tenValueCardPoints;
	protected final int acePoints;
	protected final int charlieCardsCount;
	protected final int maxPoints;
	protected final int blackjackCardsCount;
	protected final int aceAlternativePoints;

	/**
	 * Counts aces still scored at full value, not every ace in the hand; addRank decrements it
	 * each time one is lowered.
	 */
	protected int aces;
	protected int points;
	protected boolean split;

	public Score() {
		CardsConfig cardsConfig = (CardsConfig) BjGame.configItem("cards");
		rankScoresMap = cardsConfig.getRankScoresMap();
		tenValueCardPoints = rankScoresMap.get(Card.Rank.TEN);
		acePoints = rankScoresMap.get(Card.Rank.A);

		RulesConfig rulesConfig = (RulesConfig) BjGame.configItem("rules");
		charlieCardsCount = rulesConfig.getCharlieCardsCount();
		maxPoints = rulesConfig.getMaxPoints();
		blackjackCardsCount = rulesConfig.getBlackjackCardsCount();
		aceAlternativePoints = rulesConfig.getAlternativeAcePoints();
	}

	public Score(List<Card> cards) {
		this();
		for (Card card : cards) {
			addRank(card.getRank());
		}
	}

	public List<Card.Rank> getRanks() {
		return ranks;
	}

	public int getPoints() {
		return points;
	}

	/**
	 * Lowers one remaining full-value ace to give the hard total, but keeps a total of exactly
	 * maxPoints. Example with ace 11, alternative 1, max 21: A and 6 give 17, lowered to 7.
	 */
	public int getLowerPoints() {
		return aces == 0 || points == maxPoints
				? points
				: points - acePoints + aceAlternativePoints;
	}

	public boolean isEmpty() {
		return ranks.isEmpty();
	}

	public void split() {
		split = true;
	}

	public boolean isSplit() {
		return split;
	}

	public boolean isCanSplit() {
		// Compares point values, not ranks, so two different ten-valued ranks can be split.
		return ranks.size() == 2 && getRankPoints(0).equals(getRankPoints(1));
	}

	public boolean isBlackjack() {
		// A split hand never counts as blackjack, even when points and card count match.
		return !split && points == maxPoints && ranks.size() == blackjackCardsCount;
	}

	public boolean isBust() {
		return getLowerPoints() > maxPoints;
	}

	public boolean isCharlie() {
		return ranks.size() == charlieCardsCount
				&& !isBust();
	}

	public boolean isPush() {
		return result.equals(Result.PUSH);
	}

	public boolean hasMaxPoints() {
		return points == maxPoints;
	}

	public boolean isFirstCardTenValued() {
		return !ranks.isEmpty() && (getRankPoints(0) == tenValueCardPoints);
	}

	protected Integer getRankPoints(int rankIndex) {
		return rankScoresMap.get(ranks.get(rankIndex));
	}

	public boolean isFirstCardAce() {
		return !ranks.isEmpty() && (ranks.get(0) == Card.Rank.A);
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void addRank(Card.Rank rank) {
		ranks.add(rank);

		points += rankScoresMap.get(rank);

		if (rank == Card.Rank.A) {
			aces++;
		}

		// Each pass lowers one full-value ace. Example with ace 11, alternative 1, max 21: A and A
		// make 22, so one ace drops, giving 12 with one full-value ace left.
		while (points > maxPoints && aces > 0) {
			points -= (acePoints - aceAlternativePoints);
			aces--;
		}
	}

	public void clear() {
		aces = 0;
		points = 0;
		split = false;
		ranks.clear();
		// Resets to the same placeholder the field starts with, so isPush is false until a new
		// result is set.
		result = "#default";
	}

	@Override
	public String toString() {
		return "Score{"
				+ ", ranks=" + ranks
				+ ", split=" + split
				+ ", points=" + points
				+ ", aces=" + aces
				+ ", result=" + result
				+ '}';
	}
}
