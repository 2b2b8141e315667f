package com.bralevo.ngm.games.common.table.ui.widget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Golden chips of the table games.
 */
public class GoldenChipsPanel {

    /**
     * Counts the chips by value into the given map, or into a new one when it is null: chips
     * [5, 5, 10] give {5: 2, 10: 1}.
     */
    public static Map<Integer, Integer> groupChips(List<Integer> chips, Map<Integer, Integer> groups) {
        Map<Integer, Integer> result = groups != null ? groups : new HashMap<Integer, Integer>();
        for (Integer chip : chips) {
            Integer count = result.get(chip);
            result.put(chip, count == null ? 1 : count + 1);
        }
        return result;
    }
}
