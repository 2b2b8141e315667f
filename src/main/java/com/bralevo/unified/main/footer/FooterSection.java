/*
 * Adds the lobby footer bar as one full-width row of a RecyclerView list and initialises it again
 * each time the row is bound.
 */
package com.bralevo.unified.main.footer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bralevo.unified.footer.FooterBarLayout;
import com.bralevo.unified.recycler.BaseViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;

/**
 * Last row of a screen's list: the lobby footer.
 */
public class FooterSection extends SingleRowSection<FooterSection.ViewHolder> {

    public FooterSection(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        FooterBarLayout footerBarLayout = new FooterBarLayout(parent.getContext());
        // The parent is cast to RecyclerView, so this section only works inside one that has a
        // layout manager. generateLayoutParams turns the plain match-width, wrap-height params
        // into the manager's own type, which a GridLayoutManager, for example, needs.
        footerBarLayout.setLayoutParams(((RecyclerView) parent).getLayoutManager().generateLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        return new ViewHolder(footerBarLayout);
    }

    static class ViewHolder extends BaseViewHolder {

        private final FooterBarLayout footerBarLayout;

        ViewHolder(FooterBarLayout itemView) {
            super(itemView);
            footerBarLayout = itemView;
        }

        @Override
        public void bind(int position) {
            // Runs on every bind, always with a null argument, so the footer is set up anew
            // whenever the row comes back on screen.
            footerBarLayout.init(null);
        }
    }
}
