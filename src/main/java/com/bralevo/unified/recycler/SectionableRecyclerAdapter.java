/*
 * Joins a list of sections into one RecyclerView list and uses each section's index in that list
 * as its view type. recalculateItemCount keeps itemCount and sectionsBegins in step with the
 * sections; addSection, clearSections and any section's change notification call it before
 * notifying the RecyclerView. getItemViewType maps an absolute position to its section. Binding
 * turns that position into an index inside the section by subtracting the section's start. Holder
 * state is kept per view type in sectionStates, collected when holders are recycled or the adapter
 * is detached, returned by saveInstanceState and read back through the constructor.
 */
package com.bralevo.unified.recycler;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.bralevo.unified.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds pages in recycler and enables to load/add sections to page.
 */
public class SectionableRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final String LOG_TAG = "SectionableRecyclerAda";
    private static final String KEY_SECTIONS_STATE = "sections_state";

    /**
     * Sections are only ever appended or cleared, so a section's index, which is its view type,
     * stays the same until clearSections.
     */
    private final List<Section<? extends BaseViewHolder>> sections = new ArrayList<>();
    private final ItemLayouter itemLayouter;
    /**
     * Cached sum of the section item counts. It is only refreshed when a section is added, the
     * sections are cleared, or a section notifies its observers.
     */
    private int itemCount;

    /**
     * Position in RecyclerView of first element of each section
     */
    private int[] sectionsBegins = { 0 };

    /**
     * Some sections such as slider may contain state.
     * key is section view type
     * value is it's state
     */
    private SparseArray<Parcelable> sectionStates = null;

    /**
     * Registered on each added section, so a change in any section recomputes all offsets and
     * redraws the whole list.
     */
    private final Section.Observer viewTypesObserver = new Section.Observer() {
        @Override
        public void onDataSetChanged() {
            recalculateItemCount();
            //TODO: use position/count to notify
            notifyDataSetChanged();
        }
    };

    public SectionableRecyclerAdapter(ItemLayouter itemLayouter, @Nullable Parcelable savedInstanceState) {
        this.itemLayouter = itemLayouter;

        // Only a Bundle, as returned by saveInstanceState, is read. A null or other state falls
        // through to an empty map below.
        if (savedInstanceState instanceof Bundle) {
            sectionStates = ((Bundle) savedInstanceState).getSparseParcelableArray(KEY_SECTIONS_STATE);
        }
        if (sectionStates == null) {
            sectionStates = new SparseArray<>();
        }
    }

    public SectionableRecyclerAdapter(@Nullable Parcelable savedInstanceState) {
        // With no layouter, onBindViewHolder skips the extra layout step.
        this(null, savedInstanceState);
    }

    /**
     * Add new section to adapter.
     * NOTE: it runs synchronously.
     *
     * @param section New section
     */
    public void addSection(Section<? extends BaseViewHolder> section) {
        // Taken before adding, so the inserted range starts right after the existing items. For
        // example, with 10 items and a new section of 4, positions 10 to 13 are reported as
        // inserted.
        final int itemsCountBeforeAdding = getItemCount();
        sections.add(section);
        section.registerObserver(viewTypesObserver);

        // Must come before the notify so getItemCount already includes the new items when
        // RecyclerView asks for it.
        recalculateItemCount();

        notifyItemRangeInserted(itemsCountBeforeAdding, section.getItemCount());
    }

    /**
     * Removes all added sections from adapter.
     * NOTE: it runs synchronously
     */
    public void clearSections() {
        for (Section<? extends BaseViewHolder> viewType : sections) {
            // Unregistering stops sections that are being dropped from triggering refreshes of
            // this adapter.
            viewType.unRegisterObserver(viewTypesObserver);
        }

        sections.clear();

        recalculateItemCount();
        //TODO: use position/count to notify
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewTypeIndex) {
        Logger.d(LOG_TAG, "onCreateViewHolder " + viewTypeIndex);
        // The view type is the section's list index, so each section gets its own pool of recycled
        // holders.
        Section<? extends BaseViewHolder> viewType = sections.get(viewTypeIndex);
        return viewType.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewTypeIndex = holder.getItemViewType();
        Section viewType = sections.get(viewTypeIndex);
        // Uses the holder's adapter position minus the section's start. For example, absolute
        // position 12 in a section that begins at 10 binds the section's item 2.
        int sectionPosition = convertAbsolutePositionToDataSource(viewTypeIndex, holder.getAdapterPosition());
        viewType.bindViewHolder(holder, sectionPosition);
        // State is keyed by view type, so every holder of one section gets the same saved parcel,
        // or null if none has been saved.
        holder.onRestoreInstanceState(sectionStates.get(viewTypeIndex));
        if (itemLayouter != null) {
            itemLayouter.layoutItem(viewType, holder.itemView, position, sectionPosition);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // The state is saved when a holder is recycled, so it outlives scrolling off screen. A
        // later save for the same view type overwrites the earlier one.
        sectionStates.put(holder.getItemViewType(), holder.onSaveInstanceState());
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // squash all view holder states into parcels
        for (int i = 0, n = recyclerView.getChildCount(); i < n; i++) {
            // Holders still on screen have not passed through onViewRecycled, so their state is
            // collected here for saveInstanceState.
            BaseViewHolder vh = (BaseViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            sectionStates.put(vh.getItemViewType(), vh.onSaveInstanceState());
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Walks the sections in order and stops at the first one that ends after the position and
        // has items. An empty section has the same begin as the next one and is skipped. For
        // example, begins {0, 5, 5} with counts 5, 0, 3: position 6 passes index 0 (6 ≥ 5), passes
        // the empty index 1, and the loop ends at index 2. With no sections the result is 0.
        int viewType = 0;
        while (viewType < sectionsBegins.length - 1) {
            if (position < sectionsBegins[viewType + 1] && sections.get(viewType).getItemCount() > 0) {
                break;
            }
            ++viewType;
        }
        return viewType;
    }

    @NonNull
    public Parcelable saveInstanceState() {
        Bundle state = new Bundle();
        // Only holder states are saved. The caller must add the sections again after restoring.
        state.putSparseParcelableArray(KEY_SECTIONS_STATE, sectionStates);
        return state;
    }

    public Section getViewType(int position) {
        return sections.get(getItemViewType(position));
    }

    private void recalculateItemCount() {
        itemCount = 0;
        // Rebuilt from scratch on every call, so removed or resized sections never leave stale
        // offsets.
        sectionsBegins = new int[sections.size()];
        for (int index = 0; index < sections.size(); index++) {
            // Each begin is the running total before that section. For example, counts 3, 0, 4
            // give begins {0, 3, 3} and itemCount 7.
            sectionsBegins[index] = itemCount;
            Section<? extends BaseViewHolder> section = sections.get(index);
            itemCount += section.getItemCount();
        }
    }

    private int convertAbsolutePositionToDataSource(int sectionViewType, int viewTypesAdapterPosition) {
        return viewTypesAdapterPosition - sectionsBegins[sectionViewType];
    }

    /**
     * Goes through addSection, so the line section is observed and reported as inserted like any
     * other section.
     */
    public void addNewLine(Context context) {
        addSection(new NewLineSection(context));
    }

    public boolean isSectionBegin(int absolutePosition) {
        // True when the position is the first item of its section, meaning its offset from that
        // section's begin is 0.
        return convertAbsolutePositionToDataSource(getItemViewType(absolutePosition), absolutePosition) == 0;
    }
}
