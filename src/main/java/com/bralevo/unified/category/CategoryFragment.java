/*
 * Hosts the category screen: a list and a grid RecyclerView over the same games, with only one of
 * them visible at a time. createPresenter reads the category id and optional preloaded games from
 * the arguments and restores the saved view type. onViewCreated then builds both lists, styles the
 * controls bar and applies that view type. The presenter later calls showGames to fill both
 * adapters, and control-bar clicks go through the presenter back to showList or showGrid. Builder
 * packs the category id and games into the arguments that createPresenter reads.
 */
package com.bralevo.unified.category;

import android.os.Build;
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
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.common.GameItemCallbackWithPresenter;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.footer.FooterItemDecoration;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.footer.FooterSection;
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection;
import com.bralevo.unified.main.openedcategory.fixedcolumns.GridGamesSection;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.recycler.CompositeItemLayouter;
import com.bralevo.unified.recycler.InvisibleItemLayouter;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.recycler.SectionableSpanSizeLookup;
import com.bralevo.unified.recycler.UnifiedItemAnimator;
import com.bralevo.unified.recycler.UnifiedSpannableGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.SpannableGridLayoutManager;

public class CategoryFragment extends HeaderFragment<CategoryContract.Presenter, CategoryContract.Navigator> implements
        CategoryControlsView.Listener, CategoryContract.View {

    /**
     * Bundle key for the selected layout type, written in onSaveInstanceState and read in
     * createPresenter.
     */
    public static final String VIEW_TYPE = "ViewType";
    private static final String CATEGORY = "category";
    private static final String GAMES = "games";

    private MiddleLayer middleLayer;
    private SectionableRecyclerAdapter listAdapter;
    private SectionableRecyclerAdapter gridAdapter;
    private RecyclerView listRecyclerView;
    private RecyclerView gridRecyclerView;
    /**
     * Null when the inflated layout has no controls bar, so every use is guarded.
     */
    @Nullable
    private CategoryControlsView categoryControlsView;
    private FooterCoordinatorLayout footerCoordinatorLayout;
    private SpannableGridLayoutManager gridLayoutManager;
    private Style pageConfig;
    private TilesConfig tilesConfig;
    private AppBarLayout appBarLayout;
    /**
     * Selected layout. It defaults to grid, can be overwritten from saved state, and is applied by
     * changeViewType at the end of onViewCreated.
     */
    private int viewType = CategoryControlsView.TYPE_GRID;
    /**
     * The listener added by the last scrollContentUp, kept so that a repeated call can remove it
     * before adding a new one.
     */
    private RecyclerView.OnScrollListener scrollUpListener;

    public static CategoryFragment newInstance(String categoryId) {
        // Creates a screen without preloaded games, so the presenter fetches the category's games
        // from the game layer.
        return new Builder(categoryId).withBack().build();
    }

    public static CategoryFragment newInstance(String categoryId, ArrayList<LobbyGameInfo> games) {
        return new Builder(categoryId).withGames(games).withBack().build();
    }

    @Override
    protected CategoryContract.Presenter createPresenter(Bundle savedInstanceState) {
        // Sets viewType and middleLayer, which onViewCreated relies on. A null games argument
        // makes the presenter load the category's games itself.
        if (savedInstanceState != null) {
            viewType = savedInstanceState.getInt(VIEW_TYPE, CategoryControlsView.TYPE_GRID);
        }
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        String id = getArguments().getString(CATEGORY);
        List<LobbyGameInfo> gamesList = getArguments().getParcelableArrayList(GAMES);
        return new CategoryPresenter(this, navigator, middleLayer, id, gamesList);
    }

    public static final String STYLE_CONFIG_TYPE = "category";

    @Override
    protected MiddleLayer getMiddle() {
        return middleLayer;
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return STYLE_CONFIG_TYPE;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // noHeader comes from the base fragment and selects the layout variant without the header.
        return inflater.inflate((noHeader) ? R.layout.fragment_category_inner : R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryControlsView = (CategoryControlsView) findViewById(R.id.categoryControlsView);

        // The page style drives the controls bar, the tile style id and the TilesConfig built
        // below.
        pageConfig = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);

        if (categoryControlsView != null) categoryControlsView.applyStyle(pageConfig);

        appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        // Removes the app bar's elevation shadow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setOutlineProvider(null);
        }

        listAdapter = new SectionableRecyclerAdapter(null);

        listRecyclerView = (RecyclerView) findViewById(R.id.games_list);
        // The list uses a GridLayoutManager whose column count comes from resources, and its span
        // lookup is given the list adapter so that span sizes follow the adapter's sections.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.category_screen_list_view_columns));
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new SectionableSpanSizeLookup(listAdapter, (GridLayoutManager) layoutManager));
        listRecyclerView.setLayoutManager(layoutManager);
        listRecyclerView.setAdapter(listAdapter);

        gridRecyclerView = (RecyclerView) findViewById(R.id.games_grid);

        String tileID = pageConfig.getProperties().getGameTileStyle();
        Style tileStyle = middleLayer.getLobbyRepository().getStyles().getConfigStyle(tileID);

        // TilesConfig supplies the grid's column count and the per-position tile sizes used by
        // CategoryGridLayouter.
        tilesConfig = TilesConfig.create(getContext(), tileStyle, pageConfig);

        // Vertical spannable grid whose column count comes from tilesConfig.
        gridLayoutManager = new UnifiedSpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, tilesConfig.getColumns(), 1);

        gridRecyclerView.setLayoutManager(gridLayoutManager);

        InvisibleItemLayouter invisibleItemLayouter = new InvisibleItemLayouter();
        // Enabled only on the first showing of this screen; the same instance is shared by the
        // item animator and the composite layouter.
        invisibleItemLayouter.setEnabled(isFirstShown());

        gridRecyclerView.setItemAnimator(new UnifiedItemAnimator(invisibleItemLayouter));

        CategoryGridLayouter categoryGridLayouter = new CategoryGridLayouter(gridLayoutManager, tilesConfig);

        // Combines the tile-span layouter and the first-show layouter, so the grid adapter is
        // given both through one object.
        CompositeItemLayouter gridLayouter = new CompositeItemLayouter();

        gridLayouter.add(categoryGridLayouter);
        gridLayouter.add(invisibleItemLayouter);

        gridAdapter = new SectionableRecyclerAdapter(gridLayouter, null);

        gridRecyclerView.setAdapter(gridAdapter);

        if (categoryControlsView != null) {
            categoryControlsView.setListener(this);
        }

        footerCoordinatorLayout = (FooterCoordinatorLayout) findViewById(R.id.footer_coordinator_layout);

        if (footerCoordinatorLayout != null) {
            footerCoordinatorLayout.setDependency(appBarLayout);
        }

        // Both recycler views get a FooterItemDecoration tied to the app bar.
        listRecyclerView.addItemDecoration(new FooterItemDecoration(appBarLayout));
        gridRecyclerView.addItemDecoration(new FooterItemDecoration(appBarLayout));

        // Applies the restored or default view type only after both recycler views exist, since
        // changeViewType touches both.
        changeViewType(viewType);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(VIEW_TYPE, viewType);
    }

    @Override
    protected String getScreenName() {
        return "games_category_grid";
    }

    @Override
    public void showGames(List<LobbyGameInfo> games) {
        // Both adapters are cleared and rebuilt on each call, so a call on every resume does not
        // stack duplicate sections.
        listAdapter.clearSections();

        // The tile style is looked up again from the page config, as in onViewCreated.
        String tileID = pageConfig.getProperties().getGameTileStyle();
        Style tileStyle = middleLayer.getLobbyRepository().getStyles().getConfigStyle(tileID);

        GamesSection section = new GamesSection(getContext(), middleLayer, games, new GameItemCallbackWithPresenter(presenter), tileStyle, "categories_list");

        // The list shows each game with the TILE_30x05 item type, while the grid section takes its
        // sizes from tilesConfig.
        section.setType(IGameItemView.Type.TILE_30x05);

        listAdapter.addSection(section);
        listAdapter.addSection(new FooterSection(getContext()));

        gridAdapter.clearSections();

        GridGamesSection gridGamesSection = new GridGamesSection(getContext(), middleLayer, games, new GameItemCallbackWithPresenter(presenter), tileStyle, tilesConfig, "categories_grid");
        gridAdapter.addSection(gridGamesSection);
        gridAdapter.addSection(new FooterSection(getContext()));

        // On first show, a change over the whole grid range is posted to run after the current
        // layout pass, so the grid's item animator gets a change for every item.
        if (isFirstShown()) {
            gridRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    gridAdapter.notifyItemRangeChanged(0, gridAdapter.getItemCount());
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both adapters from the recycler views when the fragment's view goes away.
        listRecyclerView.setAdapter(null);
        gridRecyclerView.setAdapter(null);
    }

    @Override
    public void setHeaderTitle(String headerTitle) {
        // Switches the header into title mode before setting the text.
        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.setTitle(headerTitle);
    }

    @Override
    public void showList() {
        changeViewType(CategoryControlsView.TYPE_LIST);
    }

    @Override
    public void showGrid() {
        changeViewType(CategoryControlsView.TYPE_GRID);
    }

    @Override
    public void scrollContentUp() {
        // Expands the app bar and scrolls the list to the top; the grid gets extra handling below.
        appBarLayout.setExpanded(true, true);
        listRecyclerView.smoothScrollToPosition(0);

        // Removes any listener left by an earlier call, so at most one is attached.
        if (scrollUpListener != null) {
            gridRecyclerView.removeOnScrollListener(scrollUpListener);
        }
        // The follow-up listener is added only when the grid can scroll at all.
        if (gridLayoutManager.canScrollVertically() || gridLayoutManager.canScrollHorizontally()) {
            scrollUpListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // A user drag cancels the scroll-to-top chase.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        gridRecyclerView.removeOnScrollListener(this);
                    } else if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE) {

                        // When a scroll settles or stops short of the top, it is restarted until
                        // position 0 is first with its top at 0. For example, stopping with
                        // position 3 first triggers another smoothScrollToPosition(0).
                        View zeroChild = gridLayoutManager.getChildAt(0);

                        if (zeroChild != null && (gridLayoutManager.getFirstVisiblePosition() != 0 || gridLayoutManager.getDecoratedTop(zeroChild) != 0)) {
                            gridRecyclerView.smoothScrollToPosition(0);
                        } else {
                            gridRecyclerView.removeOnScrollListener(this);
                        }
                    }
                }
            };
            gridRecyclerView.addOnScrollListener(scrollUpListener);
        }

        // Starts the grid scroll, which the listener above keeps going until the top is reached.
        gridRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void showSearch() {
        if (categoryControlsView != null)
            categoryControlsView.setSearchVisibility(true);
    }

    @Override
    public void hideSearch() {
        if (categoryControlsView != null)
            categoryControlsView.setSearchVisibility(false);
    }

    @Override
    public boolean isSearchShownInHeader() {
        // True if either the header or the sub-header shows a search button; the presenter then
        // hides the bar's icon.
        return headerView.isSearchButtonShown() || subHeaderView.isSearchButtonShown();
    }

    /**
     * Makes exactly one of the two lists visible and points the footer layout at that one.
     */
    private void changeViewType(int viewType) {
        this.viewType = viewType;
        listRecyclerView.setVisibility((viewType == CategoryControlsView.TYPE_LIST) ? View.VISIBLE : View.GONE);
        gridRecyclerView.setVisibility((viewType == CategoryControlsView.TYPE_GRID) ? View.VISIBLE : View.GONE);
        if (footerCoordinatorLayout != null) footerCoordinatorLayout.setDependantChildView((viewType == CategoryControlsView.TYPE_LIST) ? listRecyclerView : gridRecyclerView);
    }

    /**
     * Control-bar clicks are forwarded to the presenter rather than handled here, so the presenter
     * decides what the view shows.
     */
    @Override
    public void searchButtonClicked() {
        presenter.onSearchClicked();
    }

    @Override
    public void listButtonClicked() {
        presenter.listButtonClicked();
    }

    @Override
    public void gridButtonClicked() {
        presenter.gridButtonClicked();
    }

    /**
     * Collects the category id, the optional games list and the base options, which setupArgs
     * writes into the fragment arguments.
     */
    public static class Builder extends HeaderFragment.Builder<CategoryFragment> {

        private final String categoryId;
        private ArrayList<LobbyGameInfo> games;

        public Builder(String categoryId) {
            this.categoryId = categoryId;
        }

        public Builder withGames(ArrayList<LobbyGameInfo> games) {
            this.games = games;
            return this;
        }

        @Override
        protected void setupArgs(Bundle args) {
            super.setupArgs(args);
            args.putString(CATEGORY, categoryId);
            // games may be null, and createPresenter then passes null on to the presenter.
            args.putParcelableArrayList(GAMES, games);
        }

        @Override
        protected CategoryFragment createFragment() {
            return new CategoryFragment();
        }
    }
}
