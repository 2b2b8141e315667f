/*
 * Lays out one page of category buttons in a GridLayout. updateFrom sets the column count and adds
 * one ViewStub placeholder per grid cell. It then replaces placeholders with inflated buttons,
 * filling each column top to bottom before moving right, and any leftover cells stay placeholders.
 * Each button's background, icon margins and text come from its record's Style, and the category
 * is stored as the clickable view's tag so onClick can pass it to the listener. On the first
 * measure that finds children, the children get equal widths and the grid is measured again.
 */
package com.bralevo.unified.main.categories.table;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.utils.StyleHelper;

import java.util.Iterator;
import java.util.List;

/**
 * Page with layed out categories, depending
 * on parameters of CategoryPage class
 */
public class CategoryPageView extends GridLayout implements View.OnClickListener {

    public CategoryPageView(Context context) {
        this(context, null);
    }

    public CategoryPageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CategoryPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Cleared after the first measure with children, so child widths are set once and later
     * measures keep them.
     */
    private boolean firstTime = true;
    private OnCategoryClickListener callback;

    @Override
    public void onClick(View v) {
        // The tag is the Category that createButton stored on the same view that received this
        // listener; a view without one is ignored.
        final Category category = (Category) v.getTag();
        if (category != null && callback != null) {
            callback.onCategoryClicked(category);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass provides the measured width that adjustChildrenWidths divides up, and the
        // second pass lays the children out at those new widths.
        if (firstTime && getChildCount() > 0) {
            firstTime = false;
            adjustChildrenWidths();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnCategoryClickListener(OnCategoryClickListener callback) {
        this.callback = callback;
    }

    public void updateFrom(CategoryPage page) {
        // The column count is set before children are added, so the grid places the rows × cols
        // placeholders into rows of that width.
        setColumnCount(page.columns);
        List<CategoryPage.CategoryRecord> categories = page.categories;
        int rows = page.rows;
        int cols = page.columns;

        // matrix[i][j] is the child index of row i, column j in row-major order, that is i * cols
        // + j; with 3 columns, row 1 column 0 is child 3.
        int[][] matrix = createIndexMatrix(rows, cols);
        fillLayoutWithStubViews(rows, cols);

        Iterator<CategoryPage.CategoryRecord> iterator = categories.iterator();

        // The outer loop runs over columns and the inner one over rows, so categories fill columns
        // top to bottom. For example, 4 records on 2 rows × 3 columns land at children 0, 3, 1 and
        // 4, leaving children 2 and 5 as placeholders. Removing and re-adding at the same index
        // keeps every other child's index unchanged.
        for (int j = 0; j < cols; j++) {
            for (int i = 0; i < rows; i++) {
                if (iterator.hasNext()) {
                    View btn = createButton(iterator.next());
                    removeViewAt(matrix[i][j]);
                    addView(btn, matrix[i][j]);
                } else {
                    // The break leaves only the inner loop; each remaining column stops at once
                    // because the iterator stays exhausted.
                    break;
                }
            }
        }
    }

    private View createButton(CategoryPage.CategoryRecord categoryRecord) {
        Context context = getContext();
        Resources resources = context.getResources();
        Style style = categoryRecord.categoryStyle;

        View view = LayoutInflater.from(context).inflate(R.layout.category_item_view, this, false);
        ImageView icon = (ImageView) view.findViewById(R.id.categoryIcon);
        TextView title = (TextView) view.findViewById(R.id.categoryTitle);
        title.setText(categoryRecord.category.getName());
        // Color.parseColor throws IllegalArgumentException if the style's font color string cannot
        // be parsed.
        title.setTextColor(Color.parseColor(style.getButtonFontColor()));
        title.setAllCaps(style.isButtonFontAllCaps());
        StyleHelper.setTextSize(title, style.getButtonFontSize());
        StyleHelper.setBgImage(icon, style.getButtonImage());

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        int startMarginResourceId;
        int endMarginResourceId;
        // The button type falls back to "default" when the style has no properties or no type, and
        // a type matching no case below gets the default icon margins.
        String categoryButtonType = "default";
        Properties properties = style.getProperties();
        if (properties != null && properties.getCategoryButtonType() != null) {
            categoryButtonType = properties.getCategoryButtonType();
        }
        switch (categoryButtonType) {
            case "start_overlay":
                startMarginResourceId = R.dimen.section_categories_table_item_start_overlay_icon_margin_start;
                endMarginResourceId = R.dimen.section_categories_table_item_start_overlay_icon_margin_end;
                break;
            case "default_with_border":
                startMarginResourceId = R.dimen.section_categories_table_item_with_border_icon_margin_start;
                endMarginResourceId = R.dimen.section_categories_table_item_with_border_icon_margin_end;
                break;
            default:
                startMarginResourceId = R.dimen.section_categories_table_item_icon_margin_start;
                endMarginResourceId = R.dimen.section_categories_table_item_icon_margin_end;
        }
        int startMargin = resources.getDimensionPixelSize(startMarginResourceId);
        int endMargin = resources.getDimensionPixelSize(endMarginResourceId);
        MarginLayoutParamsCompat.setMarginStart(lp, startMargin);
        MarginLayoutParamsCompat.setMarginEnd(lp, endMargin);

        // Below Lollipop the background, click listener and Category tag go on the inner
        // background view; otherwise they go on the whole item. Tag and listener must share a view
        // because onClick reads the tag from the clicked view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View background = view.findViewById(R.id.backgroundButton);
            setButtonBackground(background, style);
            background.setOnClickListener(this);
            background.setTag(categoryRecord.category);
        } else {
            setButtonBackground(view, style);
            view.setOnClickListener(this);
            view.setTag(categoryRecord.category);
        }
        return view;
    }

    private void adjustChildrenWidths() {
        final int margin = getResources().getDimensionPixelOffset(R.dimen.main_screen_category_margin_right);
        // Each column loses a margin on both sides. For example, a 1000px grid with 3 columns and
        // a 10px margin leaves 1000 − 60 = 940px, so each child gets 313px after truncation.
        final int allMargins = getColumnCount() * (margin * 2);
        final double containerWidthNoMargins = getMeasuredWidth() - allMargins;

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getLayoutParams().width = (int) (containerWidthNoMargins / getColumnCount());
        }
    }

    private int[][] createIndexMatrix(int rows, int cols) {
        int[][] result = new int[rows][cols];

        int counter = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                result[i][j] = counter++;
            }
        }

        return result;
    }

    private void fillLayoutWithStubViews(int rows, int cols) {
        final int size = rows * cols;

        for (int i = 0; i < size; i++) {
            addView(new ViewStub(getContext()));
        }
    }

    private void setButtonBackground(@NonNull View buttonView, @NonNull Style style) {
        Context context = buttonView.getContext();
        // Uses the same fallback to "default" as createButton; a type matching no case sets no
        // background here.
        String categoryButtonType = "default";
        Properties properties = style.getProperties();
        if (properties != null && properties.getCategoryButtonType() != null) {
            categoryButtonType = properties.getCategoryButtonType();
        }
        switch (categoryButtonType) {
            case "default":
                // A gradient takes precedence. Without one, pre-Lollipop devices go through
                // StyleHelper.setButtonBackgroundColor, and later ones get a white drawable tinted
                // by the button color.
                if (style.getGradientStyle() != null) {
                    StateListDrawable background = StyleHelper.createGradientDrawable(context, style, false);
                    buttonView.setBackground(background);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    StyleHelper.setButtonBackgroundColor(buttonView, style, true);
                } else {
                    Drawable backgroundDrawable =
                            getResources().getDrawable(R.drawable.categories_table_item_background_white);
                    Drawable backgroundDrawablePressed =
                            getResources().getDrawable(R.drawable.categories_table_item_background_white);
                    // Both drawables are tinted with MULTIPLY, the normal one with the button
                    // color and the pressed one with a darker shade of it. A StateListDrawable
                    // matches states in the order they were added, so the pressed entry is checked
                    // before the normal one.
                    int color = Color.parseColor(style.getButtonColor());
                    backgroundDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    backgroundDrawablePressed.setColorFilter(StyleHelper.createDarkerColor(color),
                            PorterDuff.Mode.MULTIPLY);
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(StyleHelper.pressedState, backgroundDrawablePressed);
                    drawable.addState(StyleHelper.normalState, backgroundDrawable);
                    buttonView.setBackground(drawable);
                }
                break;
            case "default_with_border":
                // borderStyle carries the border color as its button color, so the same rectangle
                // helper can draw the border layer.
                Style borderStyle = new Style();
                borderStyle.setButtonColor(style.getButtonBorderColor());

                int borderSize = context.getResources()
                        .getDimensionPixelSize(R.dimen.section_categories_table_item_with_border_border_size);
                int imageBorderInset = context.getResources()
                        .getDimensionPixelSize(R.dimen.section_categories_table_item_with_border_image_border_inset);
                // Create bottom plate
                StateListDrawable bottomBorderDrawable =
                        StyleHelper.createRectangleDrawable(context, borderStyle, true, true, true, true);
                StateListDrawable bottomMainDrawable =
                        StyleHelper.createRectangleDrawable(context, style, true, true, true, true);
                LayerDrawable bottomLayerDrawable =
                        StyleHelper.createLayerDrawable(bottomBorderDrawable, bottomMainDrawable, borderSize, borderSize, borderSize, borderSize);
                // Create top plate
                StateListDrawable topBorderDrawable =
                        StyleHelper.createRectangleDrawable(context, borderStyle, false, true, true, false);
                StateListDrawable topMainDrawable =
                        StyleHelper.createRectangleDrawable(context, style, false, true, true, false);
                LayerDrawable topLayerDrawable =
                        StyleHelper.createLayerDrawable(topBorderDrawable, topMainDrawable, borderSize, borderSize, borderSize, borderSize);

                // Both plates layer the main rectangle over the border rectangle, passing
                // borderSize for all four values, and they differ only in the boolean flags. The
                // top plate is then layered over the bottom one, with imageBorderInset as the
                // first of the four values.
                buttonView.setBackground(StyleHelper.createLayerDrawable(bottomLayerDrawable, topLayerDrawable, imageBorderInset, 0, 0, 0));
                break;
            case "start_overlay":
                // Without a gradient this type sets no background. With one, the gradient drawable
                // is layered over a rectangle drawable, with the start-overlay inset as the first
                // of the four values.
                if (style.getGradientStyle() != null) {
                    StateListDrawable gradientDrawable = StyleHelper.createGradientDrawable(context, style, false, true, true, false);
                    StateListDrawable rectangleDrawable =
                            StyleHelper.createRectangleDrawable(context, style, true, true, true,true);
                    int inset = context.getResources()
                            .getDimensionPixelSize(R.dimen.section_categories_table_item_start_overlay_inset);
                    buttonView.setBackground(StyleHelper.createLayerDrawable(rectangleDrawable, gradientDrawable, inset, 0, 0, 0));
                }
                break;
        }
    }

}
