/*
 * Feeds a ViewPager with one AppsPageView per AppsPage. init supplies the more apps source and the
 * click listener, setItemStyle the tile style, and setPages the data. Each page view is built in
 * instantiateItem from whatever these three hold at that moment.
 */
package com.bralevo.unified.main.moreapps;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.moreapps.MoreApps;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the more apps section, one row of app tiles each.
 */
class MoreAppsAdapter extends PagerAdapter {

    private final List<AppsPage> pages = new ArrayList<>();
    private MoreApps moreApps;
    private AppItemView.OnItemClickListener onItemClickListener;
    private Style itemStyle;

    /**
     * Call before pages are built; views built earlier keep a null source and listener. There is
     * no notifyDataSetChanged here, so existing pages are not rebuilt by this call.
     */
    void init(MoreApps moreApps, AppItemView.OnItemClickListener onItemClickListener) {
        this.moreApps = moreApps;
        this.onItemClickListener = onItemClickListener;
    }

    void setItemStyle(Style itemStyle) {
        this.itemStyle = itemStyle;
        // With getItemPosition returning POSITION_NONE, this rebuilds every page, so all tiles
        // take the new style.
        notifyDataSetChanged();
    }

    void setPages(List<AppsPage> pages) {
        // The pages are copied into the adapter's own list, so the caller's list can change
        // without affecting the pager.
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
        AppsPageView pageView = AppsPageView.newInstance(container.getContext(), container);
        pageView.init(moreApps, onItemClickListener, itemStyle);
        pageView.update(pages.get(position));
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as changed, so the pager destroys and recreates all page views on
        // each notifyDataSetChanged.
        return POSITION_NONE;
    }
}
