package com.bralevo.ngm.games.common.table.card.ui.utils;

import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small helpers of the card table widgets.
 */
public class UiUtils {

    /** The bet place widgets by the id of their bet place. */
    public static Map<Integer, BjBetPlaceWidget> collectBetPlaceWidgets(List<BjBetPlaceWidget> betPlaces) {
        Map<Integer, BjBetPlaceWidget> result = new HashMap<>();
        for (BjBetPlaceWidget betPlace : betPlaces) {
            result.put(betPlace.getBetId(), betPlace);
        }
        return result;
    }
}
