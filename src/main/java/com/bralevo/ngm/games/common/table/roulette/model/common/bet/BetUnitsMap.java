package com.bralevo.ngm.games.common.table.roulette.model.common.bet;

import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.IComplexPlaceConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Bet place ids and their {@link BetUnit units}.
 */
public class BetUnitsMap extends HashMap<Integer, BetUnit> {

    /**
     * Create new {@link BetUnitsMap bet units map}, which consists of one place and bet unit.
     *
     * @param place the place id.
     * @param betUnit {@link BetUnit bet unit} to be placed on <code>place</code>
     *
     * @return the result {@link BetUnitsMap map}.
     */
    public static BetUnitsMap withBetUnit(Integer place, BetUnit betUnit){
        BetUnitsMap betUnitsMap = new BetUnitsMap();
        betUnitsMap.put(place, betUnit);
        return betUnitsMap;
    }

    /**
     * Create {@link BetUnitsMap single bet unit map} from given parameters: single bet place and chips bet.
     *
     * @param place the place id.
     * @param chipData the chip data.
     * @return single bet unit map.
     */
    public static BetUnitsMap chipToPlace(Integer place, ChipData chipData){
        BetUnitsMap betUnitsMap = new BetUnitsMap();
        betUnitsMap.put(place, BetUnit.withChip(chipData));
        return betUnitsMap;
    }

    /**
     * Create {@link BetUnitsMap single bet unit map} from given parameters: single bet place and chips bet.
     *
     * @param place the place id.
     * @param chipDataList the chips data list.
     * @return single bet unit map.
     */
    public static BetUnitsMap chipsToPlace(Integer place, List<ChipData> chipDataList){
        BetUnitsMap betUnitsMap = new BetUnitsMap();
        betUnitsMap.put(place, BetUnit.withChips(chipDataList));
        return betUnitsMap;
    }

    /**
     * Create {@link BetUnitsMap bet places to chip map} from given parameters. Maps single chip bet on each place.
     *
     * @param betMap bet places to chips map.
     *
     * @return bet places to chips map.
     */
    public static BetUnitsMap chipsToPlaces(Map<Integer, ChipData> betMap){
        BetUnitsMap betUnitsMap = new BetUnitsMap();
        for (Entry<Integer, ChipData> entry : betMap.entrySet()) {
            betUnitsMap.put(entry.getKey(), BetUnit.withChip(entry.getValue()));
        }
        return betUnitsMap;
    }


    public BetUnitsMap() {
    }
    /**
     * Create new {@link BetUnitsMap bet unit map} and copy all units from given <code>betUnitsMap</code>.
     *
     * @param betUnitsMap the bets map.
     */
    public BetUnitsMap(Map<Integer, BetUnit> betUnitsMap) {
        super(betUnitsMap);
    }

    /**
     * Get total bet value on all bet places.
     *
     * @return bet value.
     */
    public long getTotalBet(){
        long result = 0;
        for (BetUnit betUnit : this.values()) {
            result += betUnit.getTotalBet();
        }
        return result;
    }
    /**
     * Get total regular chips value on all bet places.
     *
     * @return regular bet value.
     */
    public long getRegularBet(){
        long result = 0;
        for (BetUnit betUnit : values()) {
            result += betUnit.getRegularBet();
        }
        return result;
    }
    /**
     * Get total golden chips value on all bet places.
     *
     * @return golden bet value.
     */
    public long getGoldenBet(){
        long result = 0;
        for (BetUnit betUnit : values()) {
            result += betUnit.getGoldenBet();
        }
        return result;
    }

    /**
     * Get map of added golden chips, where key is chip value, value is chips amount.
     *
     * @return the golden chips map.
     */
    public Map<Integer, Integer> getGcMap(){
        Map<Integer, Integer> gcMap = new HashMap<>();
        for (BetUnit betUnit : values()) {
            // Units with no golden value are skipped; this also keeps getGcValues non-null for the
            // units that are read.
            if (betUnit.hasGoldenBet()){
                for (Integer gcValue : betUnit.getGcValues()){
                    Integer gcAmount = gcMap.get(gcValue);
                    gcAmount = gcAmount != null ? gcAmount + 1 : 1;
                    gcMap.put(gcValue, gcAmount);
                }
            }
        }
        // Unlike BetUnit.getGcMap, this returns an empty map rather than null when there are no
        // golden chips.
        return gcMap;
    }

    /**
     * Add {@link ChipData chip} to given <code>place</code>. If map does not contain <code>place</code>,
     * new {@link BetUnit bet unit} will be added.
     *
     * @param place the place id.
     * @param chipData the chip data.
     *
     */
    public void addBet(Integer place, ChipData chipData){
        BetUnit betUnit = get(place);
        if (betUnit == null) {
            betUnit = new BetUnit();
            // A missing place gets a new unit, so the first chip on a place creates its entry.
            put(place, betUnit);
        }
        betUnit.addBet(chipData);
    }

    /**
     * Double bet on all units.
     *
     * @param replaceGC true if golden chips should be replaced.
     */
    public void doubleBet(boolean replaceGC) {
        for (BetUnit betUnit : values()) {
            betUnit.doubleBet(replaceGC);
        }
    }
    /**
     * Undo bet on all units.
     *
     * @param undoBetUnitsMap the undo betPlaces units map.
     *
     */
    public void undoBet(BetUnitsMap undoBetUnitsMap){
        for (Entry<Integer, BetUnit> entry : undoBetUnitsMap.entrySet()){
            BetUnit betUnit = get(entry.getKey());
            // Every place in the undo map must already be present here; an unknown place id gives
            // a null unit and fails.
            betUnit.undoBet(entry.getValue());
        }
    }

    /**
     * Create {@link BetUnitsMap bet units map} copy.
     *
     * @return the {@link BetUnitsMap bet units map} copy.
     */
    public BetUnitsMap createCopy(){
        final BetUnitsMap result = new BetUnitsMap();
        for (Entry<Integer, BetUnit> entry : this.entrySet()) {
            // Each unit is copied, so changes to the copy do not reach this map's units.
            result.put(entry.getKey(), entry.getValue().createCopy());
        }
        return result;
    }

    /**
     * Create {@link BetUnitsMap bet units map} copy.
     *
     * @param replaceGC true if golden chips should be replaced.
     *
     * @return the {@link BetUnitsMap bet units map} copy.
     */
    public BetUnitsMap createCopy(boolean replaceGC) {
        final BetUnitsMap result = new BetUnitsMap();
        for (Entry<Integer, BetUnit> entry : this.entrySet()) {
            result.put(entry.getKey(), entry.getValue().createCopy(replaceGC));
        }
        return result;
    }

    /**
     * Helpful method for interior bet places which are complex:
     * spreads the bet of each complex place onto its child place ids.
     *
     * @param complexConfigs - complex interior bet places configs
     * @return - correct bets for interior bet places
     */
    public BetUnitsMap aggregateComplexBet(Collection<? extends IComplexPlaceConfig> complexConfigs) {
        final BetUnitsMap complexUnits = new BetUnitsMap();
        for (IComplexPlaceConfig complexConfig : complexConfigs) {
            final BetUnit complexUnit = get(complexConfig.getId());
            if (complexUnit != null) {
                for (Integer simpleId : complexConfig.getChildIds()) {
                    if (complexUnits.containsKey(simpleId)) {
                        // A child shared by several complex places collects the sum of their bets.
                        complexUnits.get(simpleId).addBet(complexUnit);
                    } else {
                        // A copy is stored so that later additions from other complex places do
                        // not change this map's own unit.
                        complexUnits.put(simpleId, complexUnit.createCopy());
                    }
                }
            }
        }
        return complexUnits;
    }

}
