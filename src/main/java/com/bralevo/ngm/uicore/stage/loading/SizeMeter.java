/*
 * Keeps a running count of loaded images per preload mode against an expected total set by init().
 * Each measureSize call adds its batch to that mode's count and logs it.
 */
package com.bralevo.ngm.uicore.stage.loading;

import com.bralevo.ngm.uicore.resources.LoadableResource;
import com.bralevo.ngm.uicore.utils.tracking.Stats;
import com.bralevo.utils.log.Logger;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the images a scene loads, by preload mode, while statistics are collected.
 */
public class SizeMeter {

    private int expected;
    private final Map<LoadableResource.Preload, Integer> counts =
            new EnumMap<LoadableResource.Preload, Integer>(LoadableResource.Preload.class);

    public boolean isActive() {
        return Stats.isActive();
    }

    public void init(int expected) {
        this.expected = expected;
        // Counts restart here. Between init calls they accumulate, so batches of 3 and 2 for one
        // mode give 5.
        counts.clear();
    }

    public void measureSize(List<? extends LoadableResource> resources, LoadableResource.Preload mode) {
        // A null list counts as zero images, but it still logs and creates the mode's entry.
        int n = resources == null ? 0 : resources.size();
        Integer old = counts.get(mode);
        counts.put(mode, (old == null ? 0 : old) + n);
        Logger.debug("[SizeMeter] " + mode + ": " + n + " of " + expected + " images");
    }

    public int getCount(LoadableResource.Preload mode) {
        Integer c = counts.get(mode);
        return c == null ? 0 : c;
    }
}
