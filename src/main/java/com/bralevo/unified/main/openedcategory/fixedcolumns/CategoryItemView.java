/*
 * A FrameLayout tile that shows one category's name with a style applied. It is built by inflating
 * a layout whose root element is this class. onFinishInflate then caches the title view that
 * update writes to.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.StyleHelper;

public class CategoryItemView extends FrameLayout {

	private TextView title;

	public CategoryItemView(Context context) {
		super(context);
	}

	public CategoryItemView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public static CategoryItemView newInstance(Context context, ViewGroup viewGroup) {
		// The cast holds only because the layout's root is this class; attachToRoot is false, so
		// the caller adds the view to its parent.
		return (CategoryItemView) LayoutInflater.from(context).inflate(R.layout.view_category_item_openend_layout_4, viewGroup, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Until inflation finishes, title is null, so update works only on instances from
		// newInstance or XML inflation.
		title = (TextView) findViewById(R.id.categoryTitle);
	}

	public void update(Category category, Style style) {
		title.setText(category.getName());
		// The whole style sets this view's background, while only its "category_title" part styles
		// the label.
		StyleHelper.applyBackground(this, style);
		Style titleStyle = style.getContentStyle("category_title");
		StyleHelper.applyLabelStyle(title, titleStyle);
	}
}
