/*
 * Shows category buttons in a fixed-size ViewPager whose pages each hold up to rows × columns
 * buttons, with page dots when there is more than one page. onFinishInflate reads the grid size
 * and padding from resources, finds the pager and dots, and attaches the pager adapter, so
 * setOnCategoryClickListener and updateFrom work only after inflation. updateFrom keeps the
 * categories that have games and gives each a style cycling through the menu style's colors and
 * images. It then slices the result into pages, shows or hides the dots, and sizes the pager to
 * the row count.
 */
package com.bralevo.unified.main.categories.table;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.GradientStyle;
import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.OnCategoryClickListener;
import com.bralevo.unified.utils.Logger;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.bannerview.BannersIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed size view for holding category buttons. Allows paging for arbitrary categories count
 */
public class CategoriesTableView extends LinearLayout {
    private static final String TAG = CategoriesTableView.class.getSimpleName();

    public static CategoriesTableView newInstance(Context ctx, ViewGroup root) {
        return (CategoriesTableView) LayoutInflater.from(ctx).inflate(R.layout.view_categories_top_bar, root, false);
    }

    private ViewPager pager;
    private BannersIndicatorView dots;
    private CategoriesAdapter adapter;

    private int numColumns;
    private int numRows;
    private int verticalPadding;
    /**
     * Set by updateFrom before paging starts and read by applyStyle, so it must not be null when
     * pages are built.
     */
    Style categoriesMenuStyle;

    public CategoriesTableView(Context context) {
        super(context);
    }

    public CategoriesTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoriesTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final Resources resources = getResources();
        numColumns = resources.getInteger(R.integer.sections_categories_table_column_count);
        numRows = resources.getInteger(R.integer.sections_categories_table_row_count);
        verticalPadding = resources.getDimensionPixelOffset(R.dimen.section_categories_table_top_margin);

        pager = (ViewPager) findViewById(R.id.view_sections_pager);
        dots = (BannersIndicatorView) findViewById(R.id.view_sections_dots);

        // The adapter is created only here, so setOnCategoryClickListener called before inflation
        // finishes would find it null.
        pager.setAdapter(adapter = new CategoriesAdapter());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator in step with the page the user swipes to.
                dots.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        adapter.setOnCategoryClickListener(listener);
    }

    public void updateFrom(List<Category> categories, Style categoriesMenuStyle) {
        // Assigned first because splitCategoriesToPages reaches applyStyle, which reads this
        // field.
        this.categoriesMenuStyle = categoriesMenuStyle;
        StyleHelper.applyBackground(this, categoriesMenuStyle);
        List<CategoryPage> pages = splitCategoriesToPages(categories);
        // There are no pages when the list is empty or no category has games, and the whole view
        // is then hidden.
        if (pages.isEmpty()) {
            Logger.i(TAG, "Pages for categories is empty: " + categories);
            setVisibility(GONE);
        } else {
            setVisibility(View.VISIBLE);
            adapter.updateFrom(pages);
            // With several pages the dots are shown, reset to the first page, and the bottom
            // padding is removed. A single page hides the dots and uses the top-margin dimension
            // as bottom padding instead.
            if (pages.size() > 1) {
                dots.setBannersCount(pages.size());
                dots.setSelected(0);
                dots.setVisibility(View.VISIBLE);
                setPadding(0, 0, 0, 0);
            } else {
                dots.setVisibility(View.GONE);
                setPadding(0, 0, 0, verticalPadding);
            }

            adjustPagerSize();
        }
    }

    /**
     * Splits large list of categories into pages, needed by adapter
     */
    private List<CategoryPage> splitCategoriesToPages(List<Category> categories) {
        List<CategoryPage> pages = new ArrayList<>();
        List<Category> filteredCategories = filterVisibleCategories(categories);
        List<CategoryPage.CategoryRecord> categoryRecords  = applyStyle(filteredCategories);
        final int itemsOnPage = numColumns * numRows;
        // The page count rounds up. For example, 10 categories with games on a 3 × 2 grid give 6
        // per page and ceil(10 / 6) = 2 pages: the first covers records 0–5 and the second 6–9,
        // where Math.min clamps the end. The filtered list and the record list have the same size,
        // because applyStyle makes one record per category.
        final int pagesNum = (int) Math.ceil((double) filteredCategories.size() / itemsOnPage);

        for (int i = 0; i < pagesNum; ++i) {
            final int pageStart = i * itemsOnPage;
            final int pageOffset = Math.min(pageStart + itemsOnPage, categoryRecords.size());

            // subList returns a view backed by categoryRecords, which is not changed after this
            // point.
            List<CategoryPage.CategoryRecord> pageCategories = categoryRecords.subList(pageStart, pageOffset);
            pages.add(new CategoryPage(numRows, numColumns, pageCategories));
        }
        return pages;
    }

    /**
     * Returns categories with not empty list of games
     */
    private List<Category> filterVisibleCategories(List<Category> categories) {
        final List<Category> result = new ArrayList<>(categories.size());

        for (Category category : categories) {
            // A category with an empty game list is dropped, so it gets no button and does not
            // count toward pages.
            if(!category.getGames().isEmpty()) {
                result.add(category);
            }
        }
        return result;
    }

    private List<CategoryPage.CategoryRecord> applyStyle(List<Category> categories) {
        List<CategoryPage.CategoryRecord> categoryRecords  = new ArrayList<>();
        Properties properties = categoriesMenuStyle.getProperties();
        List<String> stringColors = properties.getButtonColors();
        List<String> stringBorderColors = properties.getButtonBorderColors();
        List<GradientStyle> gradientStyles = properties.getGradientStyleList();
        List<String> categoryImages = properties.getCategoryImages();

        // Every item style receives this same Properties instance, which carries only the menu's
        // button type, when one is set.
        Properties itemProperties = new Properties();
        String categoryButtonStyle = properties.getCategoryButtonType();
        if (categoryButtonStyle != null) {
            itemProperties.setCategoryButtonType(categoryButtonStyle);
        }

        for (int i = 0; i < categories.size(); ++i) {
            // Colors and images repeat by index modulo their list length, so both lists must be
            // non-empty; for example, 3 colors over 5 categories use colors 0, 1, 2, 0, 1. Border
            // colors and gradients are optional, and their -1 index is never read because the same
            // non-empty check guards their use below.
            int colorPosition = i % stringColors.size();
            int borderColorPosition = stringBorderColors != null && !stringBorderColors.isEmpty() ?
                    i % stringBorderColors.size() : -1;
            int gradientPosition = gradientStyles != null && !gradientStyles.isEmpty() ?
                    i % gradientStyles.size() : -1;
            int imagePosition = i % categoryImages.size();
            Style itemStyle = new Style(categoriesMenuStyle.getContentStyle("category_button_layout1"));
            itemStyle.setButtonColor(stringColors.get(colorPosition));
            itemStyle.setButtonImage(categoryImages.get(imagePosition));
            if (stringBorderColors != null && !stringBorderColors.isEmpty()) {
                itemStyle.setButtonBorderColor(stringBorderColors.get(borderColorPosition));
            }
            if (gradientStyles != null && !gradientStyles.isEmpty()) {
                itemStyle.setGradientStyle(gradientStyles.get(gradientPosition));
            }
            itemStyle.setProperties(itemProperties);
            categoryRecords.add(new CategoryPage.CategoryRecord(categories.get(i), itemStyle));
        }

        return categoryRecords;
    }

    private void adjustPagerSize() {
        final int categoryHeight = getResources().getDimensionPixelSize(R.dimen.section_categories_table_height);
        final int topMargin = getResources().getDimensionPixelSize(R.dimen.section_categories_table_top_margin);
        // Pager height is rows × (item height + top margin); for example, 2 rows of 48px items
        // with 8px margins give 112px.
        pager.getLayoutParams().height = numRows * (categoryHeight + topMargin);
    }
}
