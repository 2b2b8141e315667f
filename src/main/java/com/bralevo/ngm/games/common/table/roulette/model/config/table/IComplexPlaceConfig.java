package com.bralevo.ngm.games.common.table.roulette.model.config.table;

import java.util.List;

/**
 * A bet place made of other places: a bet on it counts as a bet on each child place.
 */
public interface IComplexPlaceConfig extends IConfigItem {

    List<Integer> getChildIds();
}
