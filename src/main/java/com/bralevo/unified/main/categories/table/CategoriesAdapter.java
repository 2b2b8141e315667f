/*
 * Feeds a ViewPager with one CategoryPageView per CategoryPage. updateFrom replaces the page list,
 * instantiateItem builds a fresh view for a position, gives it the current listener and page data
 * and adds it to the container, and destroyItem removes it again.
 */
package com.bralevo.unified.main.categories.table;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.unified.main.OnCategoryClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the categories table, one grid of category buttons each.
 */
class CategoriesAdapter extends PagerAdapter {

    private final List<CategoryPage> pages = new ArrayList<>();
    private OnCategoryClickListener listener;

    void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild its pages,
        // so views created earlier get the new listener.
        notifyDataSetChanged();
    }

    void updateFrom(List<CategoryPage> pages) {
        // The pages are copied into the adapter's own list, so later changes to the caller's list
        // change nothing until the next update.
        this.pages.clear();
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CategoryPageView pageView = new CategoryPageView(container.getContext());
        pageView.setOnCategoryClickListener(listener);
        pageView.updateFrom(pages.get(position));
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // here.
        return view == object;
    }

    /**
     * Pages are rebuilt on every change, since their contents may differ.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
