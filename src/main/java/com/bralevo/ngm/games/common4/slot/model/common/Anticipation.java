/*
 * Works out which reels to anticipate once a display is known. For each supported spin feature
 * with a symbol, it walks the reels in stop order and counts that feature's symbols. Each later
 * reel is marked once the count reaches one less than the trigger count. The marks of all features
 * are merged, without duplicates, into one list that calculate rebuilds and cancelAnticipation
 * empties.
 */
package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsSpinFeature;
import com.bralevo.ngm.games.common4.slot.model.engine.Display;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Reels stop in the stop order (left to right unless set); once the reels stopped show one
 * feature symbol less than the feature needs, every reel still to stop is anticipated. Locked
 * reels do not spin, so they are never anticipated.
 */
public class Anticipation implements IAnticipation {

    protected List<Integer> reelsStopOrder;
    protected List<Integer> lockedReels = new ArrayList<>();
    protected final List<Integer> anticipatedReels = new ArrayList<>();

    @Override
    public void setReelsStopOrder(List<Integer> reelsStopOrder) {
        this.reelsStopOrder = reelsStopOrder;
    }

    @Override
    public void setLockedReels(List<Integer> lockedReels) {
        // A null list means no locked reels, so the contains checks in calculate never meet null.
        this.lockedReels = lockedReels != null ? lockedReels : new ArrayList<Integer>();
    }

    @Override
    public void calculate(Display display, IBet bet) {
        anticipatedReels.clear();
        List<Integer> order = getStopOrder(display);
        for (Feature feature : SlotGame.config().getFeatures().values()) {
            if (feature.isSupported() && feature.getSymbol() != null && feature instanceof ReelsSpinFeature) {
                int needed = ((ReelsSpinFeature) feature).getTriggerCount();
                int found = 0;
                for (int i = 0; i < order.size(); i++) {
                    int reel = order.get(i);
                    // The test comes before this reel's own symbols are added, so only reels
                    // stopped earlier count. With 3 needed and one symbol on each of reels 0 and
                    // 1, reels 2, 3 and 4 are marked. A trigger count of 1 marks every unlocked
                    // reel from the first.
                    if (found >= needed - 1 && !lockedReels.contains(reel) && !anticipatedReels.contains(reel)) {
                        anticipatedReels.add(reel);
                    }
                    found += countSymbol(display, reel, feature.getSymbol());
                }
            }
        }
    }

    protected List<Integer> getStopOrder(Display display) {
        // An unset or empty order falls back to left to right, from 0 up to the display width.
        if (reelsStopOrder != null && !reelsStopOrder.isEmpty()) {
            return reelsStopOrder;
        }
        List<Integer> order = new ArrayList<>();
        for (int x = 0; x < display.getWidth(); x++) {
            order.add(x);
        }
        return order;
    }

    protected int countSymbol(Display display, int reel, int symbol) {
        int count = 0;
        for (int y = 0; y < display.getHeight(); y++) {
            if (SlotGame.config().getPayoutId(display.getSymbol(reel, y)) == symbol) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void cancelAnticipation() {
        anticipatedReels.clear();
    }

    @Override
    public List<Integer> getAnticipatedReels() {
        // Returns the internal list itself, so the next calculate or cancelAnticipation changes
        // what callers hold.
        return anticipatedReels;
    }
}
