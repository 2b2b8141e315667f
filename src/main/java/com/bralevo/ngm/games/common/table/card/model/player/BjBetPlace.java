/*
 * Holds one betting spot's stake as two BetUnits, the main bet and a second one filled by a double
 * action, and tracks whether their combined total fits the spot's BetLimits. Totals, golden and
 * regular amounts and golden chip values are summed over both units. The main-bet adds, undoBet
 * and clearBet recompute betState afterwards; addDoubleActionBet does not, so betState reflects
 * the double bet only after a later update.
 */
package com.bralevo.ngm.games.common.table.card.model.player;

import com.bralevo.ngm.games.common.table.model.BetLimits;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetState;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;

import java.util.ArrayList;
import java.util.List;

public class BjBetPlace {

	protected final BetUnit doubleActionBet = new BetUnit();
	protected final BetUnit betUnit = new BetUnit();

	protected BetState betState = BetState.VALID;
	protected final int id;
	protected final BetLimits betLimits;

	public BjBetPlace(int id, BetLimits betLimits) {
		this.id = id;
		this.betLimits = betLimits;
	}

	/**
	 * An empty spot is always VALID; otherwise the maximum is checked before the minimum. Example
	 * with limits 10 to 500: a total of 600 gives EXCEED_MAX, 5 gives EXCEED_MIN, 0 gives VALID.
	 */
	public void updateBetState() {
		long totalBet = getTotalBet();
		if (totalBet > 0 && totalBet > betLimits.getMax()) {
			betState = BetState.EXCEED_MAX;
		} else if (totalBet > 0 && totalBet < betLimits.getMin()) {
			betState = BetState.EXCEED_MIN;
		} else {
			betState = BetState.VALID;
		}
	}

	public boolean canAddBet(BetUnit betUnit) {
		return canAddBet(betUnit.getTotalBet());
	}

	/**
	 * Only the maximum is checked, with the double bet included; a total still below the minimum
	 * passes.
	 */
	public boolean canAddBet(long addBet) {
		long attemptedBet = getTotalBet() + addBet;
		return attemptedBet <= betLimits.getMax();
	}

	public void addDoubleActionBet(BetUnit betUnit) {
		doubleActionBet.addBet(betUnit);
	}

	public boolean hasDoubleActionBet() {
		return doubleActionBet.hasBet();
	}

	public BetUnit getDoubleActionBet() {
		return doubleActionBet;
	}

	public void addBet(ChipData chip) {
		betUnit.addBet(chip);
		updateBetState();
	}

	public void addBet(BetUnit addBet) {
		betUnit.addBet(addBet);
		updateBetState();
	}

	/**
	 * While the double bet holds any chips, it takes the undo instead of the main bet.
	 */
	public void undoBet(BetUnit undoBet) {
		if (doubleActionBet.hasBet()) {
			doubleActionBet.undoBet(undoBet);
		} else {
			betUnit.undoBet(undoBet);
		}
		updateBetState();
	}

	public void clearBet() {
		betUnit.clearBet();
		doubleActionBet.clearBet();
		updateBetState();
	}

	/**
	 * Looks at the main bet alone; chips in the double bet do not count here.
	 */
	public boolean hasBet() {
		return betUnit.hasBet();
	}

	public boolean isExceedLimit() {
		return betState.isExceedMax() || betState.isExceedMin();
	}

	public boolean hasGoldenBet() {
		return betUnit.hasGoldenBet();
	}

	public BetUnit getBetUnit() {
		return betUnit;
	}

	public long getGoldenBet() {
		return betUnit.getGoldenBet() + doubleActionBet.getGoldenBet();
	}

	/**
	 * Only the regular part of the double bet counts here, so its golden chips appear in
	 * getGoldenBet alone.
	 */
	public long getRegularBet() {
		return betUnit.getRegularBet() + doubleActionBet.getRegularBet();
	}

	public long getTotalBet() {
		return betUnit.getTotalBet() + doubleActionBet.getTotalBet();
	}

	/**
	 * The main unit's values are copied into a new list, so adding the double unit's values leaves
	 * the main unit's list unchanged.
	 */
	public List<Integer> getGcValues() {
		List<Integer> goldenChipValues = new ArrayList<>(betUnit.getGcValues());
		if (doubleActionBet.getGcValues() != null) {
			goldenChipValues.addAll(doubleActionBet.getGcValues());
		}
		return goldenChipValues;
	}

	public int getId() {
		return id;
	}

	public BetLimits getBetLimits() {
		return betLimits;
	}

	@Override
	public String toString() {
		return "BjBetPlace{"
				+ "betUnit=" + betUnit
				+ ", doubleActionBet=" + doubleActionBet
				+ ", getId=" + id
				+ ", betLimits=" + betLimits
				+ ", betState=" + betState
				+ '}';
	}
}
