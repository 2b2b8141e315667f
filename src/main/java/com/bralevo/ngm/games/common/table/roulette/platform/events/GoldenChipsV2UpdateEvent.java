/*
 * Event carrying golden chip entries as lists of integers, in the same shape parseGoldenChipsV2
 * returns, held by reference.
 */
package com.bralevo.ngm.games.common.table.roulette.platform.events;

import com.bralevo.ngm.uicore.events.Event;

import java.util.List;

public class GoldenChipsV2UpdateEvent extends Event {

    private List<List<Integer>> goldenChips;
    public GoldenChipsV2UpdateEvent(List<List<Integer>> goldenChips) {
        this.goldenChips = goldenChips;
    }

    public List<List<Integer>> getGoldenChips() {
        return goldenChips;
    }
}
