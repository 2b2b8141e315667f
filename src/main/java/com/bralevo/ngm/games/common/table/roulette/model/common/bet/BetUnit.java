package com.bralevo.ngm.games.common.table.roulette.model.common.bet;

import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Bet unit, which contains all information about bet placed.
 * For example: bet place contains 200c of regular bet and 300c of golden bet which consist of {10g,100g,10g,100g,20g,10g,50g}.
 * Bet value could be calculated immediately using this class and is represented internally by
 * two fields: regular bet and golden chips list.
 */
public class BetUnit {

    /**
     * Invariant kept by the add, double and undo methods: totalBet equals regularBet plus
     * goldenBet, and goldenBet equals the sum of gcValues.
     */
    private long totalBet;

    private long regularBet;

    private long goldenBet;

    /**
     * Null means no golden chips; the list is created lazily on the first golden chip.
     */
    private List<Integer> gcValues;

    /**
     * Compute total bet value based on regular chips value and golden chips list.
     * Uses summary of golden chips list.
     *
     * @param regularBet the regular bet value.
     * @param gcValues the golden chips list.
     * @return the total bet value.
     */
    public static long computeTotalBet(long regularBet, List<Integer> gcValues) {
        return sum(gcValues) + regularBet;
    }

    /**
     * Calculate sum of elements in list.
     *
     * @param intList the list.
     * @return the sum value.
     */
    public static long sum(List<Integer> intList) {
        long result = 0;
        if (intList != null) {
            // Each Integer is unboxed and widened to long, so summing many large values does not
            // overflow int.
            for (long i: intList) {
                result += i;
            }
        }
        return result;
    }

    /**
     * Create new {@link BetUnit bet unit} object and add single {@link ChipData chip}.
     *
     * @param chipData chip to be added.
     * @return new bet unit.
     */
    public static BetUnit withChip(ChipData chipData){
        if (chipData.isGolden()) {
            // The list is mutable, so later golden chips, doubling or undo can change it.
            return new BetUnit(0L, new ArrayList<>(Collections.singletonList(chipData.getValue())));
        } else {
            return new BetUnit(chipData.getValue(), null);
        }
    }

    /**
     * Create new {@link BetUnit bet unit} object and add given {@link ChipData chips}.
     *
     * @param chipDataList chips list to be added.
     * @return new bet unit.
     */
    public static BetUnit withChips(List<ChipData> chipDataList){
        long regularBet = 0;
        List<Integer> goldenChips = null;
        for (ChipData chip : chipDataList) {
            if (chip.isGolden()) {
                if (goldenChips == null) {
                    goldenChips = new ArrayList<>();
                }
                goldenChips.add(chip.getValue());
            } else {
                regularBet += chip.getValue();
            }
        }
        return new BetUnit(regularBet, goldenChips);
    }

    /**
     * Constructor.
     */
    public BetUnit() {
    }

    /**
     * Constructor.
     *
     * @param regularBet regular chips bet value.
     * @param goldenChips chips value list. May be null, than no golden chips added.
     */
    public BetUnit(long regularBet, List<Integer> goldenChips) {
        this.regularBet = regularBet;
        this.gcValues = goldenChips;
        this.goldenBet = sum(goldenChips);
        this.totalBet = goldenBet + regularBet;
    }

    /**
     * Get total bet value.
     *
     * @return total bet value.
     */
    public long getTotalBet() {
        return totalBet;
    }

    /**
     * Get regular chips bet value.
     *
     * @return regular bet value.
     */
    public long getRegularBet() {
        return regularBet;
    }

    /**
     * Get golden chips bet value.
     *
     * @return golden bet value.
     */
    public long getGoldenBet() {
        return goldenBet;
    }

    /**
     * Get added golden chips values in regular bet unit.
     *
     * @return golden chips values list.
     */
    public List<Integer> getGcValues() {
        return gcValues;
    }
    /**
     * Check if {@link BetUnit bet unit} complains {@link BetUnit#totalBet total bet},
     * {@link BetUnit#regularBet regular bet} or {@link BetUnit#gcValues golden chips bet}.
     *
     * @return the bool
     */
    public boolean hasBet(){
        return totalBet > 0;
    }

    /**
     * Check if {@link BetUnit bet unit} complains {@link BetUnit#gcValues golden chips bet}.
     *
     * @return the bool
     */
    public boolean hasGoldenBet(){
        return goldenBet > 0;
    }

    /**
     * Add {@link ChipData chip} to existing {@link BetUnit bet unit}.
     *
     * @param chipData the chip to be added.
     */
    public void addBet(ChipData chipData){
        final int value = chipData.getValue();
        totalBet += value;
        if (chipData.isRegular()) {
            regularBet += value;
        } else {
            goldenBet += value;
            if (gcValues == null) {
                gcValues = new ArrayList<>();
            }
            gcValues.add(value);
        }
    }
    /**
     * Add {@link BetUnit bet unit} to existing {@link BetUnit bet unit}.
     *
     * @param addBetUnit the bet unit to be added.
     */
    public void addBet(BetUnit addBetUnit) {
        this.totalBet += addBetUnit.totalBet;

        this.regularBet += addBetUnit.regularBet;
        this.goldenBet += addBetUnit.goldenBet;
        if (addBetUnit.gcValues != null) {
            if (gcValues != null) {
                gcValues.addAll(addBetUnit.gcValues);
            } else {
                // The other unit's list is copied, never shared, so later changes to either unit
                // stay separate.
                gcValues = new ArrayList<>(addBetUnit.gcValues);
            }
        }
    }


    public void addBet(BetUnit addBetUnit, boolean replaceGC) {
        if (replaceGC) {
            // With replaceGC the whole incoming total, golden part included, is booked as regular
            // bet and the golden fields are left unchanged.
            this.totalBet += addBetUnit.getTotalBet();
            this.regularBet += addBetUnit.getTotalBet();
        } else {
            addBet(addBetUnit);
        }
    }

    public void doubleBet(boolean replaceGC) {
        if (replaceGC){
            // Golden value is turned into regular value here: regular 20 and golden 30 give
            // regular 70, total 100, golden still 30.
            regularBet += totalBet;
            totalBet *= 2;
        }else{
            doubleBet();
        }
    }

    /**
     * Double added bet value.
     */
    public void doubleBet() {
        // An empty unit is left as it is, so an unset gcValues is never created.
        if (totalBet>0) {
            this.totalBet *= 2;
            this.regularBet *= 2;
            this.goldenBet *= 2;
            if (this.gcValues != null) {
                // The list is duplicated before appending, so the loop does not read the list it
                // is growing; {10,50} becomes {10,50,10,50}.
                this.gcValues.addAll(new ArrayList<>(this.gcValues));
            }
        }
    }

    /**
     * Undo bet from total bet and positions.
     *
     * @param undoBetUnit the undo bet unit.
     */
    public void undoBet(BetUnit undoBetUnit) {
        totalBet -= undoBetUnit.totalBet;
        regularBet -= undoBetUnit.regularBet;
        goldenBet -= undoBetUnit.goldenBet;
        if (gcValues != null && undoBetUnit.gcValues != null) {
            int size = gcValues.size();
            // Chips are removed from the end by count only, so this assumes the undone unit was
            // the last one added; the values themselves are not compared.
            gcValues.subList(size - undoBetUnit.gcValues.size(), size)
                    .clear();
        }
    }

    /**
     * Clear added bet.
     */
    public void clearBet() {
        this.totalBet = this.regularBet = this.goldenBet = 0;
        this.gcValues = null;
    }

    /**
     * Get map of added golden chips, where key is chip value, value is chips amount.
     *
     * @return the golden chips map.
     */
    public Map<Integer, Integer> getGcMap(){
        Map<Integer, Integer> gcMap;
        if (gcValues != null){
            gcMap = new HashMap<>();
            for (Integer gcValue : gcValues){
                Integer gcAmount = gcMap.get(gcValue);
                gcAmount = gcAmount != null ? gcAmount + 1 : 1;
                gcMap.put(gcValue, gcAmount);
            }
        } else {
            gcMap = null;
        }
        return gcMap;
    }

    /**
     * Create new {@link BetUnit bet unit} copy.
     *
     * @return the bet unit copy.
     */
    public BetUnit createCopy(){
        return createCopy(false);
    }
    /**
     * Create new {@link BetUnit bet unit} copy.
     *
     * @param replaceGC true if golden chips should be replaced.
     * @return the bet unit copy.
     */
    public BetUnit createCopy(boolean replaceGC){
        final BetUnit result = new BetUnit();

        if (replaceGC) {
            result.totalBet = totalBet;
            // Golden chips become regular value in the copy; goldenBet stays 0 and gcValues stays
            // null.
            result.regularBet = totalBet;
        } else {
            result.totalBet = totalBet;
            result.regularBet = regularBet;
            result.goldenBet = goldenBet;
            if (gcValues != null) {
                result.gcValues = new ArrayList<Integer>(gcValues);
            }
        }

        return result;
    }

    /**
     * Create multiplied bet unit.
     *
     * @param multiplier multiplier value.
     * @return multiplied bet unit.
     */
    public BetUnit createMultiplied(int multiplier){
        final BetUnit result = new BetUnit();

        result.totalBet = this.totalBet * multiplier;
        result.regularBet = this.regularBet * multiplier;
        result.goldenBet = this.goldenBet * multiplier;
        if (this.gcValues != null){
            // Each chip is repeated per multiplier: {10,20} times 2 gives {10,20,10,20}.
            result.gcValues = new ArrayList<>(this.gcValues.size() * multiplier);
            for (int i = 0; i < multiplier; i++) {
                result.gcValues.addAll(this.gcValues);
            }
        }

        return result;
    }

    public BetUnit createMultiplied(int multiplier, boolean replaceGC){
        BetUnit result;
        if (replaceGC){
            result = new BetUnit();
            result.totalBet = totalBet * multiplier;
            // As in createCopy(true), the whole multiplied total is regular value and no golden
            // chips are kept.
            result.regularBet = result.totalBet;
        } else {
            result = createMultiplied(multiplier);
        }
        return result;
    }

    @Override
    public String toString() {
        return "BetUnit{" +
                "regularBet=" + this.regularBet +
                ", goldenChips=" + this.gcValues +
                '}';
    }
}
