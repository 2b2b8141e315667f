/*
 * Inflates one header row and binds a fixed title to it; the label style is applied once when the
 * view holder is built, while the text is set on every bind.
 */
package com.bralevo.unified.inappsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.recycler.BaseViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

/**
 * A title row above a group of search results.
 */
public class HeaderSection extends SingleRowSection<HeaderSection.ViewHolder> {

    private final String title;
    private final Style style;

    public HeaderSection(Context context, String title, Style style) {
        super(context);
        this.title = title;
        this.style = style;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_header_section, parent, false));
    }

    class ViewHolder extends BaseViewHolder {

        private final TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.header_title);
            // Without a style, the label keeps the look from the inflated layout.
            if (style != null) {
                StyleHelper.applyLabelStyle(titleView, style);
            }
        }

        @Override
        public void bind(int position) {
            // The position is ignored, since the row only ever shows this one title.
            titleView.setText(title);
        }
    }
}
