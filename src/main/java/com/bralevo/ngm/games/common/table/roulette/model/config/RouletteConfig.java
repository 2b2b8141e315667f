package com.bralevo.ngm.games.common.table.roulette.model.config;

import com.bralevo.ngm.games.common.table.model.config.TableGameConfiguration;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetType;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.TableConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouletteConfig extends TableGameConfiguration {

    protected GameFlowConfig gameFlowConfig = new GameFlowConfig();
    protected TableConfig tableConfig;
    protected Map<BetType, BetTypeConfig> betTypesMap = new HashMap<>();
    protected List<Integer> wheelNumbers = new ArrayList<>();
    protected List<Integer> offlineCoinSizes = new ArrayList<>();
    protected List<Integer> supportedCoinSizes = new ArrayList<>();
    /** Optional features of the game (e.g. "golden_chips", "neighbors", "hover_table"). */
    protected java.util.Set<String> features = new java.util.HashSet<>();

    public boolean isFeatureSupported(String feature) {
        return features.contains(feature);
    }

    public void setFeatureSupported(String feature, boolean supported) {
        if (supported) {
            features.add(feature);
        } else {
            features.remove(feature);
        }
    }

    public java.util.Set<String> getFeatures() {
        return features;
    }

    public GameFlowConfig getGameFlowConfig() {
        return gameFlowConfig;
    }

    public void setGameFlowConfig(GameFlowConfig gameFlowConfig) {
        this.gameFlowConfig = gameFlowConfig;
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

    public void setBetTypesMap(Map<BetType, BetTypeConfig> betTypesMap) {
        this.betTypesMap = betTypesMap;
    }

    public List<Integer> getWheelNumbers() {
        return wheelNumbers;
    }

    public void setWheelNumbers(List<Integer> wheelNumbers) {
        this.wheelNumbers = wheelNumbers;
    }

    public List<Integer> getOfflineCoinSizes() {
        return offlineCoinSizes;
    }

    public void setOfflineCoinSizes(List<Integer> offlineCoinSizes) {
        this.offlineCoinSizes = offlineCoinSizes;
    }

    public List<Integer> getSupportedCoinSizes() {
        return supportedCoinSizes;
    }

    public void setSupportedCoinSizes(List<Integer> supportedCoinSizes) {
        this.supportedCoinSizes = supportedCoinSizes;
    }
}
