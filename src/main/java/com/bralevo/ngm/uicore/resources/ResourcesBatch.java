/*
 * Walks a copied list of resources strictly in order: proceed starts at index 0, and next hands
 * each item to process. The completion handler reports the item and only then moves on to the
 * following index. Subclasses supply onItemProcessed and finish, and Unload swaps prepare for
 * unload.
 */
package com.bralevo.ngm.uicore.resources;

import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares (or, in {@link Unload}, unloads) a list of resources one after another, waiting the
 * per-item lag between items; each processed item is reported, then finish runs once.
 */
public abstract class ResourcesBatch {

    private int perItemLag;

    public int getPerItemLag() {
        return perItemLag;
    }

    public void setPerItemLag(int perItemLag) {
        this.perItemLag = perItemLag;
    }

    public void proceed(List<? extends LoadableResource> items) {
        // The copy keeps indices stable if the caller's list changes during the run; an empty list
        // calls finish at once.
        next(new ArrayList<LoadableResource>(items), 0);
    }

    private void next(final List<LoadableResource> items, final int index) {
        if (index >= items.size()) {
            finish();
            return;
        }
        final LoadableResource item = items.get(index);
        process(item, new Handler<LoadableResource>() {
            @Override
            public void handle(LoadableResource event) {
                onItemProcessed(item);
                // The lag is waited only between items, so finish follows the last item
                // immediately; with no lag, the next item starts inside this handler, nesting
                // calls when items complete synchronously.
                if (perItemLag > 0 && index + 1 < items.size()) {
                    Project.runAfterInBackground(perItemLag, new Runnable() {
                        @Override
                        public void run() {
                            next(items, index + 1);
                        }
                    });
                } else {
                    next(items, index + 1);
                }
            }
        });
    }

    protected void process(LoadableResource item, Handler<LoadableResource> onDone) {
        item.prepare(onDone);
    }

    protected abstract void onItemProcessed(LoadableResource item);

    protected abstract void finish();

    /**
     * Unloads the items instead of preparing them.
     */
    public abstract static class Unload extends ResourcesBatch {
        @Override
        protected void process(LoadableResource item, Handler<LoadableResource> onDone) {
            item.unload(onDone);
        }
    }
}
