/*
 * Single-row recycler section showing a title with an optional check icon, all fixed when the
 * section is created.
 */
package com.bralevo.unified.ice2017.configure;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.recycler.BaseViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

public class LayoutsTitleSection extends SingleRowSection<LayoutsTitleSection.ViewHolder> {

    private static final String TITLE_ID = "title";
    private static final String CHECK_ICON_ID = "check_icon";

    private String titleText;
    private Style style;
    private boolean checkIconVisible;

    public LayoutsTitleSection(Context context, String titleText, Style style, boolean checkIconVisible) {
        super(context);
        this.titleText = titleText;
        this.style = style;
        this.checkIconVisible = checkIconVisible;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates the header row; the holder constructor sets up everything else.
        return new ViewHolder(inflater.inflate(R.layout.view_layouts_section_header, parent, false));
    }

    /**
     * A non-static inner class, so its constructor can read the section's title text, style and
     * icon flag and set up the row completely.
     */
    public class ViewHolder extends BaseViewHolder {

        TextView title;
        ImageView checkIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            checkIcon = (ImageView) itemView.findViewById(R.id.check_icon);

            title.setText(titleText);

            StyleHelper.applyLabelStyle(title, style.getContentStyle(TITLE_ID));
            StyleHelper.applyImageStyle(checkIcon, style.getContentStyle(CHECK_ICON_ID));

            checkIcon.setVisibility(checkIconVisible ? View.VISIBLE : View.GONE);

        }

        /**
         * Left empty because nothing in the row depends on position; the constructor set the
         * content once.
         */
        @Override
        public void bind(int position) {

        }
    }
}
