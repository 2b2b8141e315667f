/*
 * Builds the single header row that a fixed-columns category list shows above its games.
 * createViewHolder inflates the header layout, sets the "more" view's visibility and applies the
 * section style's "more" content style to it. bindViewHolder then passes the category and position
 * to the holder. Visibility is read only when a holder is created, so setMoreButtonVisibility must
 * be called before the list creates the row.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

public class CategoryHeaderSectionFixedColumns extends SingleRowSection<CategoryHeaderViewHolder> {

	private final OnCategoryClickListener listener;
	private final Category category;
	/**
	 * Defaults to 0, which is View.VISIBLE, so the "more" view shows unless a caller changes it.
	 */
	private int moreButtonVisibility;
	private final Style style;

	public CategoryHeaderSectionFixedColumns(Context context, Category category, OnCategoryClickListener listener,
											 Style style) {
		super(context);
		this.category = category;
		this.listener = listener;
		this.style = style;
	}

	public void setMoreButtonVisibility(int moreButtonVisibility) {
		this.moreButtonVisibility = moreButtonVisibility;
	}

	@Override
	public CategoryHeaderViewHolder createViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.view_category_header_layout4, parent, false);
		View moreView = view.findViewById(R.id.more);
		// Set here rather than on bind, so a change made after the holder exists is not applied to
		// it.
		moreView.setVisibility(moreButtonVisibility);
		Style moreStyle = style.getContentStyle("more");
		StyleHelper.applyButtonStyle(moreView, moreStyle);

		return new CategoryHeaderViewHolder(view, listener);
	}

	@Override
	public void bindViewHolder(CategoryHeaderViewHolder viewHolder, int position) {
		// Properties may be absent; then the layout's own top margin is kept. The cast requires
		// the item view to carry margin layout params from its parent.
		if (style.getProperties() != null && style.getProperties().isHeightWithoutTitle()) {
			((ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams()).topMargin = 0;
		}
		viewHolder.bind(category, position);
	}
}
