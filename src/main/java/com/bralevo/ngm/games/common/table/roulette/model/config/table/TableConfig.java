package com.bralevo.ngm.games.common.table.roulette.model.config.table;

import com.bralevo.ngm.games.common.table.roulette.model.common.PocketColor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The roulette table: its bet places by id and by mask color (the color a place has on the hit
 * mask), the color of each pocket and the default neighbors count of neighbor bets.
 */
public class TableConfig {

    protected final Map<Integer, BetPlaceConfig> betPlaceIdsMap = new HashMap<>();
    protected final Map<Integer, BetPlaceConfig> betPlaceColorsMap = new HashMap<>();
    protected final Map<Integer, PocketColor> pocketColorsMap;
    protected final int defaultNeighborsCount;

    public TableConfig(Collection<BetPlaceConfig> betPlaces, Map<Integer, PocketColor> pocketColorsMap, int defaultNeighborsCount) {
        for (BetPlaceConfig betPlace : betPlaces) {
            betPlaceIdsMap.put(betPlace.getId(), betPlace);
            betPlaceColorsMap.put(betPlace.getMaskColor(), betPlace);
        }
        this.pocketColorsMap = pocketColorsMap;
        this.defaultNeighborsCount = defaultNeighborsCount;
    }

    public Map<Integer, BetPlaceConfig> getBetPlaceIdsMap() {
        return betPlaceIdsMap;
    }

    public Map<Integer, BetPlaceConfig> getBetPlaceColorsMap() {
        return betPlaceColorsMap;
    }

    public Map<Integer, PocketColor> getPocketColorsMap() {
        return pocketColorsMap;
    }

    public int getDefaultNeighborsCount() {
        return defaultNeighborsCount;
    }
}
