package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.ngm.games.common4.slot.model.engine.Display;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Anticipation of TV reels, where each position of the display is a reel of its own: the
 * positions are counted column by column, top to bottom.
 */
public class TVAnticipation extends Anticipation {

    @Override
    protected int countSymbol(Display display, int reel, int symbol) {
        int x = reel / display.getHeight();
        int y = reel % display.getHeight();
        return SlotGame.config().getPayoutId(display.getSymbol(x, y)) == symbol ? 1 : 0;
    }

    @Override
    protected List<Integer> getStopOrder(Display display) {
        if (reelsStopOrder != null && !reelsStopOrder.isEmpty()) {
            return reelsStopOrder;
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < display.getWidth() * display.getHeight(); i++) {
            order.add(i);
        }
        return order;
    }
}
