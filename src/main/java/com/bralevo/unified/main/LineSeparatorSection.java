/*
 * Provides a single-row list section that draws a styled separator line. The ViewHolder applies
 * the section Style background to the row, and applies the "separator_image" content style to the
 * inner separator view when that style exists. Styling happens once, in the holder constructor.
 */
package com.bralevo.unified.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.recycler.BaseViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

public class LineSeparatorSection extends SingleRowSection<LineSeparatorSection.ViewHolder> {

	private final Style style;

	public LineSeparatorSection(Context context, Style style) {
		super(context);
		this.style = style;
	}

	@Override
	public ViewHolder createViewHolder(ViewGroup parent) {
		return new ViewHolder(
				LayoutInflater.from(context).inflate(R.layout.view_line_separator, parent, false)
		);
	}

	public class ViewHolder extends BaseViewHolder {
		final View separator;

		public ViewHolder(View itemView) {
			super(itemView);
			separator = itemView.findViewById(R.id.separator);

			StyleHelper.applyBackground(itemView, style);
			Style imageStyle = style.getContentStyle("separator_image");
			if (imageStyle != null) {
				StyleHelper.applyBackground(separator, imageStyle);
			}
		}

		/**
		 * Nothing is bound per position; the row's look is fully set when the holder is created.
		 */
		@Override
		public void bind(int pos) {

		}
	}
}
