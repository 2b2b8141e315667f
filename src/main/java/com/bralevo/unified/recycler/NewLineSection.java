/*
 * Single row that is a plain View of full width and zero height, so it shows nothing and fills a
 * whole line, which makes the section after it start below.
 */
package com.bralevo.unified.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Empty full-width row that makes the next section start on a new line.
 */
public class NewLineSection extends SingleRowSection<NewLineSection.ViewHolder> {

    public NewLineSection(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = new View(parent.getContext());
        // Zero height keeps the row from taking up space, while the MATCH_PARENT width is what
        // fills the line.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new ViewHolder(view);
    }

    static class ViewHolder extends BaseViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * There is nothing to bind, because the view has no content.
         */
        @Override
        public void bind(int position) {
        }
    }
}
