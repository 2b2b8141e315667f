/*
 * Renders the whole layout list as one section row that holds its own horizontal RecyclerView. The
 * outer section creates that inner list once per view holder. Each bind gives it a fresh adapter,
 * which reads the section's fixed list, current layout, style, wide flag and listener. Unlike
 * LayoutSection, selection is decided per item by comparing each layout's id with the current
 * layout.
 */
package com.bralevo.unified.ice2017.configure;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.layouts.LayoutInfo;
import com.bralevo.unified.recycler.NestedRecyclerViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;

import java.util.List;

/**
 * One row of all layouts scrolling sideways, with the current one shown as selected.
 */
public class LayoutSectionHorizontalScroll extends SingleRowSection<LayoutSectionHorizontalScroll.ViewHolder> {

    /**
     * May be null, in which case no item is shown as selected.
     */
    private final LayoutInfo currentLayout;
    private final List<LayoutInfo> layouts;
    private final Style pageStyle;
    private final boolean isWide;
    private final LayoutView.OnApplyListener listener;

    public LayoutSectionHorizontalScroll(Context context, LayoutInfo currentLayout, List<LayoutInfo> layouts,
                                         Style pageStyle, boolean isWide, LayoutView.OnApplyListener listener) {
        super(context);
        this.currentLayout = currentLayout;
        this.layouts = layouts;
        this.pageStyle = pageStyle;
        this.isWide = isWide;
        this.listener = listener;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        // Full width and as tall as its items, so the row sizes itself to the layout cards.
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Turns off nested scrolling so the inner list does not pass its scroll events up to the
        // outer list.
        recyclerView.setNestedScrollingEnabled(false);
        return new ViewHolder(recyclerView);
    }

    class ViewHolder extends NestedRecyclerViewHolder {

        private final RecyclerView recyclerView;

        ViewHolder(RecyclerView itemView) {
            super(itemView);
            recyclerView = itemView;
        }

        @Override
        protected RecyclerView getNestedRecyclerView() {
            return recyclerView;
        }

        @Override
        public void bind(int position) {
            // A fresh adapter is made on every bind, but it holds no state of its own and reads
            // the section's fields, so each one shows the same list.
            recyclerView.setAdapter(new LayoutsAdapter());
        }
    }

    private class LayoutsAdapter extends RecyclerView.Adapter<LayoutsAdapter.LayoutViewHolder> {

        @Override
        public LayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each card gets the section's wide flag and the shared apply listener once, when it
            // is created.
            LayoutView layoutView = LayoutView.newInstance(parent.getContext(), parent, isWide);
            layoutView.setCallback(listener);
            return new LayoutViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(LayoutViewHolder holder, int position) {
            LayoutInfo layout = layouts.get(position);
            // Example: with the current id "b" and layouts a, b, c, only the item at position 1 is
            // bound as selected.
            holder.layoutView.update(layout, pageStyle,
                    currentLayout != null && currentLayout.getId().equals(layout.getId()));
        }

        @Override
        public int getItemCount() {
            return layouts.size();
        }

        class LayoutViewHolder extends RecyclerView.ViewHolder {

            final LayoutView layoutView;

            LayoutViewHolder(LayoutView itemView) {
                super(itemView);
                layoutView = itemView;
            }
        }
    }
}
