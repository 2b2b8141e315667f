/*
 * Shows the list of other apps under a titled header. It builds a recycler list with one app
 * section followed by a footer section. Row and progress taps go to the presenter, and the
 * presenter pushes app lists and scroll-to-top requests back through the view contract. The middle
 * layer is fetched when the presenter is created and reused when the view is built, and the list's
 * adapter is dropped on destroy.
 */
package com.bralevo.unified.moreapp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.footer.FooterItemDecoration;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.footer.FooterSection;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsFragment
        extends HeaderFragment<MoreAppsContract.Presenter, MoreAppsContract.Navigator>
        implements MoreAppsContract.View {

    /**
     * Key of the style block read in onViewCreated; it is also returned as the config type, so
     * both look up the same configuration.
     */
    private static final String STYLE_CONFIG_TYPE = "more_from";

    /**
     * Content-style key, inside the screen style, handed to every app row for its title, button
     * and progress styling.
     */
    private static final String APP_ITEM_ID = "more_from_tile";

    private SectionableRecyclerAdapter adapter;
    private RecyclerView appsListView;
    private MoreAppsSection appsSection;
    private MiddleLayer middleLayer;
    private AppBarLayout appBarLayout;

    /**
     * Creates the fragment through Builder with the back option requested; Builder.createFragment
     * supplies the concrete instance.
     */
    public static MoreAppsFragment newInstance() {
        return new MoreAppsFragment.Builder()
                .withBack()
                .build();
    }

    @Override
    protected MoreAppsContract.Presenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Stored in a field because onViewCreated reads it, so the presenter must be created
        // before the view is built.
        middleLayer = ((LobbyApplication)getActivity().getApplication()).getMiddleLayer();
        return new MoreAppsPresenter(this, navigator, middleLayer);
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return STYLE_CONFIG_TYPE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_apps, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires the common styles to hold a block for this config type, because the row content
        // style is read from it below.
        Style style = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);

        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.setTitle(I18N.get("LOBBY_MORE_APPS_SCREEN_TITLE"));
        appsListView = (RecyclerView) findViewById(R.id.settings_list);
        adapter = new SectionableRecyclerAdapter(null);
        appsListView.setAdapter(adapter);

        Style itemStyle = style.getContentStyle(APP_ITEM_ID);
        // Starts with an empty list, so rows appear only once the presenter calls showApps. Both
        // callbacks just forward to the presenter, which decides what a tap does.
        appsSection = new MoreAppsSection(getContext(), new ArrayList<AppInfo>(), new MoreAppsSection.OnItemClickListener() {
            @Override
            public void onItemClick(AppInfo appModel, DownloadItem downloadItem) {
                presenter.onItemClick(appModel, downloadItem);
            }

            @Override
            public void onProgressClick(DownloadItem downloadItem) {
                presenter.onProgressClick(downloadItem);
            }
        }, itemStyle);
        adapter.addSection(appsSection);
        appsListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Added second, after the apps section, so the footer is placed below the app rows.
        adapter.addSection(new FooterSection(getContext()));

        appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        appsListView.addItemDecoration(new FooterItemDecoration(appBarLayout));
    }

    @Override
    protected String getScreenName() {
        return "home";
    }

    @Override
    public void showApps(List<AppInfo> appModels) {
        // Replaces the rows with the latest list emitted to the presenter's subscription.
        appsSection.setData(appModels);
    }

    @Override
    public void scrollContentUp() {
        // Expands the app bar with animation and smooth-scrolls to the first row, so the header
        // and the top of the list show together again.
        appBarLayout.setExpanded(true, true);
        appsListView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter once the fragment is destroyed, so the list drops its sections and
        // row holders.
        appsListView.setAdapter(null);
    }

    public static class Builder extends HeaderFragment.Builder<MoreAppsFragment> {

        @Override
        protected MoreAppsFragment createFragment() {
            return new MoreAppsFragment();
        }
    }

    /**
     * Returns the application context, not the activity; the presenter and the apps section both
     * receive this context.
     */
    @Override
    public Context getContext() {
        return getActivity().getApplicationContext();
    }
}
