/*
 * Lays out one page of the more-apps pager as a row of equal-width cells. There is one AppItemView
 * per app, then empty fillers up to the column count read from resources, so a short last page
 * keeps the same tile widths as full pages. init must supply the download source, click listener
 * and tile style before update, since each new tile receives them.
 */
package com.bralevo.unified.main.moreapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.moreapps.MoreApps;
import com.bralevo.unified.R;

import java.util.List;

public class AppsPageView extends LinearLayout {

    /**
     * The section's column count, read from resources as MoreAppsView reads it.
     */
    private int columns;
    private AppItemView.OnItemClickListener onItemClickListener;
    private MoreApps moreApps;
    private Style itemStyle;

    public AppsPageView(Context context) {
        super(context);
    }

    public AppsPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AppsPageView newInstance(Context context, ViewGroup parent) {
        return (AppsPageView) LayoutInflater.from(context).inflate(R.layout.view_more_apps_page_view, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        columns = getResources().getInteger(R.integer.more_apps_section_columns);
    }

    public void update(AppsPage page) {
        // Each update rebuilds the row, so a reused page view never keeps tiles from an earlier
        // page.
        removeAllViews();
        List<AppInfo> apps = page.getApps();
        int appsCount = apps.size();
        for (AppInfo appInfo : apps)
            addAppView(appInfo);
        // Pads the row: with 3 columns and 2 apps one empty view follows, and with as many apps as
        // columns none does.
        for (int i = 0; i < columns - appsCount; i++)
            addEmptyView();
    }

    private void addAppView(AppInfo app) {
        AppItemView appView = AppItemView.newInstance(getContext(), this);
        // Styling and init come before update because update reads moreApps and may apply a
        // download look to the tile's children.
        appView.applyStyle(itemStyle);
        appView.init(moreApps, onItemClickListener);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) appView.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 gives every cell, app or filler, an equal share of the row.
        layoutParams.width = 0;
        layoutParams.weight = 1F;
        appView.setLayoutParams(layoutParams);
        appView.update(app);
        addView(appView);
    }

    private void addEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, this, false);
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1F;
        emptyView.setLayoutParams(layoutParams);
        addView(emptyView);
    }

    public void init(MoreApps moreApps, AppItemView.OnItemClickListener onItemClickListener, Style itemStyle) {
        this.moreApps = moreApps;
        this.onItemClickListener = onItemClickListener;
        this.itemStyle = itemStyle;
    }

}
