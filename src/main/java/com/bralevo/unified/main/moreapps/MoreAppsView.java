/*
 * Shows the more-apps section as a titled ViewPager in which each page holds up to one row of
 * apps, with indicator dots kept in step with the selected page. setApps splits the app list into
 * column-sized pages for the adapter and decides whether the dots show. init and applyStyle only
 * forward the source, listener and tile style to that adapter, which exists once inflation has
 * finished.
 */
package com.bralevo.unified.main.moreapps;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.moreapps.MoreApps;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.bannerview.BannersIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsView extends LinearLayout {

    private int columns;

    private ViewPager viewPager;
    private BannersIndicatorView dots;
    private TextView sectionTitle;
    private MoreAppsAdapter adapter;

    public MoreAppsView(Context context) {
        super(context);
    }

    public MoreAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MoreAppsView newInstance(Context context, ViewGroup parent) {
        return (MoreAppsView) LayoutInflater.from(context).inflate(R.layout.view_more_apps_section, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The same resource AppsPageView reads, so page sizes here match the cells each page lays
        // out.
        columns = getResources().getInteger(R.integer.more_apps_section_columns);
        viewPager = findViewById(R.id.more_apps_pager);
        dots = findViewById(R.id.more_apps_dots);
        sectionTitle = findViewById(R.id.sectionTitle);
        sectionTitle.setText(I18N.get("LOBBY_OTHER_APPS_SECTION_TITLE"));
        adapter = new MoreAppsAdapter();
        viewPager.setAdapter(adapter);
        // Keeps the dot indicator on the page the user swipes to.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                dots.setSelected(position);
            }
        });
    }

    public void applyStyle(Style sectionStyle) {
        StyleHelper.applyLabelStyle(sectionTitle, sectionStyle.getContentStyle("title"));
        StyleHelper.applyBackground(this, sectionStyle);
        adapter.setItemStyle(sectionStyle.getContentStyle("app_tile"));
    }

    public void setApps(List<AppInfo> apps) {
        int appsCount = apps.size();
        int appsPerPage = columns;
        // Page count is rounded up: with 3 columns and 7 apps, 7 / 3 = 2, plus one for the
        // remainder, gives 3 pages covering apps 0-2, 3-5 and 6.
        int pagesCount = appsCount / appsPerPage;
        if (appsCount % appsPerPage > 0)
            pagesCount++;
        List<AppsPage> pages = new ArrayList<>();
        for (int pageNumber = 0; pageNumber < pagesCount; pageNumber++) {
            int pageStart = pageNumber * appsPerPage;
            int pageEnd = Math.min(appsCount, (pageNumber + 1) * appsPerPage);
            // subList returns a view over the given list, so the pages share it rather than
            // copying it.
            List<AppInfo> list = apps.subList(pageStart, pageEnd);
            pages.add(new AppsPage(list));
        }
        adapter.setPages(pages);

        // Dots show only when there is more than one page; an empty list gives 0 pages and hides
        // them.
        if (pagesCount > 1) {
            dots.setBannersCount(pages.size());
            dots.setSelected(0);
            dots.setVisibility(VISIBLE);
        } else {
            dots.setVisibility(GONE);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void init(MoreApps moreApps, AppItemView.OnItemClickListener onItemClickListener) {
        adapter.init(moreApps, onItemClickListener);
    }

}
