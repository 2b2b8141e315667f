package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A reel symbol: the id the reels show, the id the paytable pays it under (several looks of one
 * symbol share a payout id) and the name of its image; optionally also the names of its blurred
 * looks (blur level 1, 2, ...) shown while the reels spin fast.
 */
public class Symbol {

    protected final int id;
    protected final int payoutId;
    protected final String sliceName;
    protected final List<String> sliceNames;

    public Symbol(int id, int payoutId, String sliceName) {
        this(id, payoutId, Collections.singletonList(sliceName));
    }

    /** sliceNames: the sharp image first, then the blurred ones by blur level. */
    public Symbol(int id, int payoutId, List<String> sliceNames) {
        this.id = id;
        this.payoutId = payoutId;
        this.sliceName = sliceNames.get(0);
        this.sliceNames = new ArrayList<>(sliceNames);
    }

    public int getId() {
        return id;
    }

    public int getPayoutId() {
        return payoutId;
    }

    public Slice getSlice() {
        return Resources.slice(sliceName);
    }

    /** The images by blur level, the sharp one (level 0) first. */
    public List<Slice> getSlices() {
        List<Slice> slices = new ArrayList<>();
        for (String name : sliceNames) {
            slices.add(Resources.slice(name));
        }
        return slices;
    }

    /** The image for the blur level, the most blurred one there is when the level is higher. */
    public Slice getSlice(int blurLevel) {
        int level = Math.max(0, Math.min(blurLevel, sliceNames.size() - 1));
        return Resources.slice(sliceNames.get(level));
    }
}
