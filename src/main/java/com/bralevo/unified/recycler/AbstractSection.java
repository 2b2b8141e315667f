package com.bralevo.unified.recycler;

import android.content.Context;
import android.database.Observable;
import android.view.LayoutInflater;

/**
 * AbstractSection class - section containing some games.
 * Can notify about some events such as updating and provide it to
 * SectionableRecyclerAdapter.
 */
public abstract class AbstractSection<VH extends BaseViewHolder> implements Section<VH> {

    /**
     * Every registered observer is told when this section's items change.
     */
    private final ViewTypeObservable observable = new ViewTypeObservable();
    /**
     * Number of columns this section occupies
     */
    private int spanSize;

    protected final Context context;
    protected final LayoutInflater inflater;

    public AbstractSection(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    /**
     * Span size of this section
     */
    public int spanSize() {
        return spanSize;
    }

    /**
     * By default section is double lined.
     */
    public boolean singleLine() {
        return false;
    }

    public void registerObserver(Section.Observer observer) {
        observable.registerObserver(observer);
    }

    public void unRegisterObserver(Section.Observer observer) {
        observable.unregisterObserver(observer);
    }

    protected void notifyDataSetChanged() {
        observable.notifyDataSetChanged();
    }

    private static class ViewTypeObservable extends Observable<Section.Observer> {

        public void notifyDataSetChanged() {
            // Iterates the list directly, so an observer must not register or unregister itself
            // from inside onDataSetChanged.
            for (Observer observer : mObservers)
                observer.onDataSetChanged();
        }
    }
}
