/*
 * Holds the roulette game configuration on top of the table game base. It covers the flow
 * settings, the table layout, per-bet-type settings keyed by BetType, the wheel numbers, the coin
 * sizes and the feature names. Collections start empty, and getters return the live objects, so
 * callers fill or edit them in place. tableConfig is null until setTableConfig is called.
 */
package com.bralevo.ngm.games.common.table.roulette.model.config;

import com.bralevo.ngm.games.common.table.model.config.TableGameConfiguration;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetType;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.TableConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouletteConfig extends TableGameConfiguration {

    protected GameFlowConfig gameFlowConfig = new GameFlowConfig();
    protected TableConfig tableConfig;
    /**
     * HashMap keyed by the enum; looking up a bet type with no entry returns null.
     */
    protected Map<BetType, BetTypeConfig> betTypesMap = new HashMap<>();
    protected List<Integer> wheelNumbers = new ArrayList<>();
    protected List<Integer> offlineCoinSizes = new ArrayList<>();
    protected List<Integer> supportedCoinSizes = new ArrayList<>();
    /** Optional features of the game (e.g. "golden_chips", "neighbors", "hover_table"). */
    protected Set<String> features = new HashSet<>();

    /**
     * Exact, case-sensitive match against the feature set; an unknown name gives false.
     */
    public boolean isFeatureSupported(String feature) {
        return features.contains(feature);
    }

    public Set<String> getFeatures() {
        return features;
    }

    public GameFlowConfig getGameFlowConfig() {
        return gameFlowConfig;
    }

    public TableConfig getTableConfig() {
        return tableConfig;
    }

    public void setTableConfig(TableConfig tableConfig) {
        this.tableConfig = tableConfig;
    }

    public Map<BetType, BetTypeConfig> getBetTypesMap() {
        return betTypesMap;
    }

    public List<Integer> getWheelNumbers() {
        return wheelNumbers;
    }

    public List<Integer> getOfflineCoinSizes() {
        return offlineCoinSizes;
    }

    public List<Integer> getSupportedCoinSizes() {
        return supportedCoinSizes;
    }
}
