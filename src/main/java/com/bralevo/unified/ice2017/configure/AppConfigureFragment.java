/*
 * Shows the layouts a user can switch the app to, in a sectioned grid under a titled header.
 * onViewCreated loads the page style and sets up an empty adapter and grid. The presenter later
 * calls showLayouts, which replaces all sections with ones built for the current orientation.
 * Apply clicks from every layout card go through one shared listener to
 * presenter.onLayoutSelected.
 */
package com.bralevo.unified.ice2017.configure;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.layouts.LayoutInfo;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.footer.FooterItemDecoration;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.footer.FooterSection;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.recycler.SectionableSpanSizeLookup;
import com.bralevo.unified.utils.AndroidUtils;

import java.util.Collections;
import java.util.List;

public class AppConfigureFragment extends HeaderFragment<AppConfigureContract.Presenter, AppConfigureContract.Navigator> implements AppConfigureContract.View {

    private SectionableRecyclerAdapter adapter;
    private RecyclerView layoutsList;
    private Style pageStyle;

    /**
     * A single listener instance, shared by all layout sections, that forwards the chosen layout
     * to the presenter.
     */
    private LayoutView.OnApplyListener viewListener = new LayoutView.OnApplyListener() {
        @Override
        public void onApplyClicked(LayoutInfo layoutInfo) {
            presenter.onLayoutSelected(layoutInfo);
        }
    };

    @Override
    protected AppConfigureContract.Presenter createPresenter(Bundle savedInstanceState) {
        return new AppConfigurePresenter(this, navigator, getMiddle());
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return "ice2017_configure";
    }

    @Override
    protected MiddleLayer getMiddle() {
        // Needs an attached activity whose application is a LobbyApplication; otherwise this
        // throws.
        return ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_configure, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.setTitle(I18N.get("LOBBY_APP_CONFIGURE_SCREEN_TITLE"));

        // Uses the same config key as getConfigType. showLayouts passes this style to every
        // section, so it must run after this method.
        pageStyle = getMiddle().getLobbyRepository().getCommonStyles().getConfigStyle("ice2017_configure");
        layoutsList = (RecyclerView) findViewById(R.id.layouts_list);
        adapter = new SectionableRecyclerAdapter(null);

        // The column count comes from a resource, so it can differ per screen configuration.
        // LayoutView reads the same value when sizing wide cards.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.app_configure_layout_columns));
        layoutManager.setSpanSizeLookup(new SectionableSpanSizeLookup(adapter, layoutManager));
        layoutsList.setLayoutManager(layoutManager);
        layoutsList.setAdapter(adapter);

    }

    @Override
    public void showLayouts(LayoutInfo currentLayout, List<LayoutInfo> layouts) {
        // Each call rebuilds the list from scratch, so a repeated call replaces the sections
        // rather than adding to them.
        adapter.clearSections();
        boolean isLandscape = AndroidUtils.isLandscape(getContext());
        // Landscape shows one title over a horizontal strip of all layouts, with the current
        // layout passed separately. Portrait shows the current layout under its own title with the
        // check icon, then every layout under a second title.
        if (isLandscape) {
            adapter.addSection(new LayoutsTitleSection(getContext(), I18N.get("LOBBY_APP_CONFIGURE_LAYOUTS"), pageStyle, false));
            adapter.addSection(new LayoutSectionHorizontalScroll(getContext(), currentLayout, layouts, pageStyle, false, viewListener));
        } else {
            adapter.addSection(new LayoutsTitleSection(getContext(), I18N.get("LOBBY_APP_CONFIGURE_CURRENT_LAYOUT"), pageStyle, true));
            adapter.addSection(new LayoutSection(getContext(), Collections.singletonList(currentLayout), pageStyle, true, viewListener));
            adapter.addSection(new LayoutsTitleSection(getContext(), I18N.get("LOBBY_APP_CONFIGURE_LAYOUTS"), pageStyle, false));
            adapter.addSection(new LayoutSection(getContext(), layouts, pageStyle, false, viewListener));
        }
        getMiddle();
        // The footer section goes last in both orientations.
        adapter.addSection(new FooterSection(getContext()));

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        // Added once, with the first call; a repeated call keeps it.
        if (layoutsList.getItemDecorationCount() == 0) {
            layoutsList.addItemDecoration(new FooterItemDecoration(appBarLayout));
        }

    }

    /**
     * Builds the fragment with a back option through the inherited header builder.
     */
    public static AppConfigureFragment newInstance() {
        return new Builder().withBack().build();
    }

    public static class Builder extends HeaderFragment.Builder<AppConfigureFragment> {

        public Builder() {
        }

        @Override
        protected AppConfigureFragment createFragment() {
            return new AppConfigureFragment();
        }
    }
}
