/*
 * Base for side-bet calculators that builds, once at construction, a map from win-type key to
 * payout rate out of the side-bet entries in the "payout" config item. Subclasses supply
 * getWinType, and getPayout looks its key up in that map.
 */
package com.bralevo.ngm.games.common.table.card.model.engine.calculator.side;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.config.item.payout.PayoutConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.payout.PayoutEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSideBetCalculator implements ISideBetCalculator {

	protected final Map<String, Float> sidePayoutsMap;

	public BaseSideBetCalculator(String sideBetType) {
		this.sidePayoutsMap = createPayoutsMap(sideBetType);
	}

	public Map<String, Float> createPayoutsMap(String sideBetType) {
		PayoutConfig payoutConfig = (PayoutConfig) BjGame.configItem("payout");
		List<PayoutEntry> payoutEntryList = payoutConfig.getSideBetPayout(sideBetType);
		Map<String, Float> result = new HashMap<>();
		for (PayoutEntry payoutEntry : payoutEntryList) {
			result.put(payoutEntry.getKey(), payoutEntry.getPayout().getValue());
		}
		// Put after the loop, so "none" always pays 0, even if the config holds an entry with that
		// key.
		result.put("none", 0f);
		return result;
	}

	@Override
	public float getPayout(String winType) {
		// winType must be a configured key or "none"; any other key has no entry, and unboxing the
		// missing value throws NullPointerException.
		return sidePayoutsMap.get(winType);
	}

}
