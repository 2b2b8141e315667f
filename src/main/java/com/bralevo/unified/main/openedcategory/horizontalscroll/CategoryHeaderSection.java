/*
 * Builds the single header row for a horizontally scrolling category: a title and a "more" button.
 * createViewHolder inflates the layout. The holder's constructor finds both views, styles them
 * from the section style and routes button clicks to the listener with this section's category.
 * bindViewHolder sets the button's visibility and the title on every bind, so
 * setMoreButtonVisibility takes effect the next time the row binds.
 */
package com.bralevo.unified.main.openedcategory.horizontalscroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.recycler.BaseViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

public class CategoryHeaderSection extends SingleRowSection<CategoryHeaderSection.ViewHolder> {

	private final OnCategoryClickListener listener;
	private final Category category;
	/**
	 * Defaults to 0, which is View.VISIBLE.
	 */
	private int moreButtonVisibility;
	private final Style sectionStyle;

	public CategoryHeaderSection(Context context, Category category, Style sectionStyle, OnCategoryClickListener listener) {
		super(context);
		this.category = category;
		this.sectionStyle = sectionStyle;
		this.listener = listener;
	}

	public void setMoreButtonVisibility(int moreButtonVisibility) {
		this.moreButtonVisibility = moreButtonVisibility;
	}

	@Override
	public CategoryHeaderSection.ViewHolder createViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.view_category_header_type1, parent, false);

		return new ViewHolder(view);
	}

	@Override
	public void bindViewHolder(CategoryHeaderSection.ViewHolder viewHolder, int position) {
		viewHolder.moreButton.setVisibility(moreButtonVisibility);
		viewHolder.title.setText(category.getName());
	}

	/**
	 * Inner class so the click handler can reach the section's listener and category.
	 */
	public class ViewHolder extends BaseViewHolder {

		TextView title;
		Button moreButton;

		public ViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.categoryTitle);
			moreButton = (Button) itemView.findViewById(R.id.more);
			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With no listener the button still shows, but clicks do nothing.
					if (listener != null) {
						listener.onCategoryClicked(category);
					}
				}
			});

			Style moreStyle = sectionStyle.getContentStyle("more");
			Style titleStyle = sectionStyle.getContentStyle("category_title");

			StyleHelper.applyButtonStyle(moreButton, moreStyle);
			StyleHelper.applyLabelStyle(title, titleStyle);
		}

		/**
		 * Empty because the section's bindViewHolder does the binding.
		 */
		@Override
		public void bind(int position) {

		}
	}
}
