/*
 * Builds the home lobby screen as one grid RecyclerView whose content is an ordered list of
 * sections held by a SectionableRecyclerAdapter. The presenter created in createPresenter drives
 * the screen by calling the add* methods in display order. Each of those methods looks up a Style
 * by section id, builds a section, wires its clicks back to the presenter or navigator, and
 * appends it to the adapter. onViewCreated uses the adapter, item layouter and styles that
 * createPresenter sets up, so it relies on createPresenter having run first. Adapter state is
 * saved into the fragment arguments in onDestroy and read back in createPresenter.
 */
package com.bralevo.unified.main;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.CategoriesSection;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.OpenedCategorySection;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.common.GameItemCallbackWithPresenter;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.footer.FooterItemDecoration;
import com.bralevo.unified.gametour.GameTourSection;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.categories.badges.horizontal.CategoriesSectionBadgesHorizontal;
import com.bralevo.unified.main.categories.badges.vertical.CategoriesSectionBadgesVertical;
import com.bralevo.unified.main.categories.gameicons.CategoriesSectionWithGameIcons;
import com.bralevo.unified.main.categories.gameicons.CategoryRecord;
import com.bralevo.unified.main.categories.gameicons.horizontalscroll.CategoriesSectionHorizontalScroll;
import com.bralevo.unified.main.categories.table.CategoriesTableSection;
import com.bralevo.unified.main.categories.type5.CategoriesSectionType5;
import com.bralevo.unified.main.footer.FooterSection;
import com.bralevo.unified.main.moreapps.AppItemView;
import com.bralevo.unified.main.moreapps.MoreAppsSection;
import com.bralevo.unified.main.openedcategory.fixedcolumns.CategoryHeaderSectionFixedColumns;
import com.bralevo.unified.main.openedcategory.fixedcolumns.CategorySection;
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection;
import com.bralevo.unified.main.openedcategory.gametile.GameItemViewFactory;
import com.bralevo.unified.main.openedcategory.gametile.GameTileType;
import com.bralevo.unified.main.openedcategory.horizontalscroll.GamesSectionHorizontalScroll;
import com.bralevo.unified.main.promotion.BannerSection;
import com.bralevo.unified.main.search.SearchSection;
import com.bralevo.unified.recycler.InvisibleItemLayouter;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.recycler.UnifiedItemAnimator;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.AppConfigureView;
import com.bralevo.unified.view.bannerview.BannerViewListener;

import java.util.List;

/**
 * View side of the main-screen contract; it keeps no list of sections itself, as the adapter owns
 * them and the presenter decides which to add and in what order.
 */
public class MainScreenFragment extends HeaderFragment<MainScreenContract.Presenter, MainScreenContract.Navigator>
        implements MainScreenContract.View {

    /**
     * Lets HeaderFragment.Builder configure and build this fragment; createFragment only supplies
     * the concrete instance.
     */
    public static class Builder extends HeaderFragment.Builder<MainScreenFragment> {
        @Override
        protected MainScreenFragment createFragment() {
            return new MainScreenFragment();
        }
    }

    /**
     * Argument key for the adapter state, so a fragment recreated with the same arguments can
     * restore the adapter.
     */
    private static final String KEY_ADAPTER_STATE = "adapter_state";

    /**
     * Created in createPresenter rather than onViewCreated, so it outlives the view; onDestroyView
     * detaches it and the next onViewCreated attaches the same instance again.
     */
    private SectionableRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private MiddleLayer middleLayer;
    private LobbyStyles layoutConfig;
    /**
     * Shared between the adapter and the UnifiedItemAnimator set in onViewCreated; it is enabled
     * only when isFirstShown() is true at presenter creation.
     */
    private InvisibleItemLayouter itemLayouter;
    private AppBarLayout appBarLayout;
    private FooterCoordinatorLayout footerCoordinatorLayout;
    private Style commonStyle;
    /**
     * Total grid span from resources; a section with N columns gives each item spanCount / N spans
     * using integer division, so if spanCount were 12 and N were 5, each item gets 2 spans and 2
     * spans stay unused.
     */
    private int spanCount;

    /**
     * One listener instance is shared by every category section; it reads the presenter field when
     * clicked, not when the section is built.
     */
    private OnCategoryClickListener onCategoryClickListener = new OnCategoryClickListener() {
        @Override
        public void onCategoryClicked(Category category) {
            presenter.categoryClicked(category);
        }
    };

    /**
     * Shared by all game sections that show a more button; passes the section's category and games
     * to the presenter.
     */
    private OnMoreClickListener onMoreClickListener = new OnMoreClickListener() {
        @Override
        public void onMoreClicked(Category category, List<LobbyGameInfo> games) {
            presenter.onMoreClicked(category, games);
        }
    };

    /**
     * Search text goes straight to the navigator without passing through the presenter.
     */
    private OnSearchListener onSearchListener = new OnSearchListener() {
        @Override
        public void onSearch(String searchText) {
            navigator.showSearch(searchText);
        }
    };

    /**
     * Built with noHeader, which makes onCreateView choose the inner layout.
     */
    public static MainScreenFragment newInstance() {
        return new MainScreenFragment.Builder().noHeader().build();
    }

    @Override
    protected MainScreenContract.Presenter createPresenter(Bundle savedInstanceState) {
        // Stays null on first creation; it is only set when onDestroy earlier stored a state under
        // KEY_ADAPTER_STATE in these same arguments.
        Parcelable adapterState = null;
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_ADAPTER_STATE)) {
            adapterState = args.getParcelable(KEY_ADAPTER_STATE);
        }
        itemLayouter = new InvisibleItemLayouter();
        // The enabled flag is fixed here from isFirstShown(), the same check
        // animateAppearanceIfNeeded uses.
        itemLayouter.setEnabled(isFirstShown());
        adapter = new SectionableRecyclerAdapter(itemLayouter, adapterState);
        // getActivity() must be attached here, and its application must be a LobbyApplication or
        // the cast throws ClassCastException.
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        layoutConfig = middleLayer.getLobbyRepository().getStyles();
        // The shared style is used only by applyScreenBackground; the per-section styles come from
        // layoutConfig.
        commonStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle("shared");
        return new MainScreenPresenter(this, navigator, middleLayer);
    }

    @Override
    protected String getScreenName() {
        return "home";
    }

    @Override
    protected MiddleLayer getMiddle() {
        return middleLayer;
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return "home";
    }

    @Override
    protected Action getAction() {
        return Action.Home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // noHeader chooses between the two layouts; onViewCreated finds the list and app bar by id
        // in both.
        return inflater.inflate(noHeader ? R.layout.fragment_main_screen_inner : R.layout.fragment_main_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.main_appbar);
        recyclerView = (RecyclerView) findViewById(R.id.games_list);
        // Must be read before any add* method that divides by it, since those methods compute span
        // sizes from spanCount.
        spanCount = getResources().getInteger(R.integer.main_screen_total_span_count);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        // The lookup gets the adapter and the layout manager, so each position's span size comes
        // from the section that owns it.
        gridLayoutManager.setSpanSizeLookup(new MainScreenSpanSizeLookup(adapter, gridLayoutManager));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Gets the same itemLayouter as the adapter, so both act on one enabled flag.
        recyclerView.setItemAnimator(new UnifiedItemAnimator(itemLayouter));
        headerView.addMode(HeaderView.MENU_FLAG);

        // The main style is optional; when it is absent neither the background nor the list style
        // is applied and the view keeps its layout defaults.
        if (layoutConfig.getConfigStyle("main") != null) {
            StyleHelper.applyBackground(view, layoutConfig.getConfigStyle("main"));
            StyleHelper.applyViewStyle(recyclerView, layoutConfig.getConfigStyle("main").getContentStyle("main_screen_content_list"));
        }
    }

    @Override
    protected void applyScreenBackground(View rootView) {
        StyleHelper.applyBackground(rootView, commonStyle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter lets the destroyed RecyclerView release it, while the adapter
        // itself stays in the field for the next view.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle args = getArguments();
        if (args != null) {
            // Stored in the arguments so the next createPresenter with these arguments passes it
            // to the new adapter; with no arguments the state is dropped.
            args.putParcelable(KEY_ADAPTER_STATE, adapter.saveInstanceState());
        }
    }

    @Override
    public void scrollContentUp() {
        // Expands the app bar as well, so the header is visible again while the list scrolls back
        // to the first item.
        appBarLayout.setExpanded(true, true);
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public int gamesInFixedColumnsCategory() {
        // One less than the fixed column count; addOpenedCategoryFixedColumns gives the
        // CategorySection tile the same span as each game, so with 4 columns this reports 3 games.
        return getResources().getInteger(R.integer.opened_category_fixed_columns_type_columns) - 1;
    }

    @Override
    public float gamesInHorizontalScrollSmall() {
        // Held as a string resource so a fractional column count can be stored; Float.parseFloat
        // throws NumberFormatException if the text is not a number.
        return Float.parseFloat(getResources().getString(R.string.opened_category_horizontal_scroll_small_columns));
    }

    @Override
    public float gamesInGridLayout5() {
        return Float.parseFloat(getResources().getString(R.string.open_category_layout_5));
    }

    /**
     * Unlike the small variant, this count is an integer resource.
     */
    @Override
    public int gamesInHorizontalScrollBig() {
        return getResources().getInteger(R.integer.opened_category_horizontal_scroll_big_columns);
    }

    @Override
    public float columnsLayout7Grid1() {
        return Float.parseFloat(getResources().getString(R.string.open_category_layout_7_type_1_columns));
    }

    @Override
    public float columnsLayout7Grid2() {
        return Float.parseFloat(getResources().getString(R.string.open_category_layout_7_type_2_columns));
    }

    @Override
    public void clearVisualState() {
        // Setting the same adapter again makes the RecyclerView drop the views it currently shows
        // and rebind from the now empty adapter.
        adapter.clearSections();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addCategoriesSectionHorizontalScrollWithGameIcons(List<CategoryRecord> categoryRecords, CategoriesSection model) {
        // Resource column count passed as-is; this section gets no span size from spanCount.
        int maxColumns = getResources().getInteger(R.integer.sections_horizontal_scroll_with_game_icons_columns);
        Style sectionStyle = layoutConfig.getConfigStyle(model.getId());
        CategoriesSectionHorizontalScroll adapterSection = new CategoriesSectionHorizontalScroll(getContext(), categoryRecords, maxColumns, sectionStyle);
        adapterSection.setCategoryClickListener(onCategoryClickListener);
        adapter.addSection(adapterSection);
    }

    @Override
    public void addCategoriesSectionWithGameIcons(List<CategoryRecord> categoryRecords, CategoriesSection model) {

        // The first row and the following rows can have different column counts, each read from
        // its own resource.
        int maxColumns = getResources().getInteger(R.integer.sections_with_game_icons_first_row_columns);
        int maxColumns2 = getResources().getInteger(R.integer.sections_with_game_icons_other_rows_columns);
        int maxItemInFirstSection = maxColumns;
        // Splits the records so the first row holds at most maxColumns items; with maxColumns 3
        // and 7 records, 3 go to the first section and 4 to the second. subList returns views
        // backed by categoryRecords, not copies.
        List<CategoryRecord> firstSection = categoryRecords.size() > maxItemInFirstSection ? categoryRecords.subList(0, maxItemInFirstSection) : categoryRecords;
        Style sectionStyle = layoutConfig.getConfigStyle(model.getId());
        // Each item spans spanCount / maxColumns cells, which fills the row only when spanCount is
        // a multiple of maxColumns.
        CategoriesSectionWithGameIcons section = new CategoriesSectionWithGameIcons(getContext(), firstSection, spanCount / maxColumns, sectionStyle, onCategoryClickListener);
        adapter.addSection(section);
        // The second section is only added when records remain after the first row; with 3 or
        // fewer records only one section is added.
        if (categoryRecords.size() > maxItemInFirstSection) {
            List<CategoryRecord> secondSection = categoryRecords.subList(maxItemInFirstSection, categoryRecords.size());
            CategoriesSectionWithGameIcons section2 = new CategoriesSectionWithGameIcons(getContext(), secondSection, spanCount / maxColumns2, sectionStyle, onCategoryClickListener);
            adapter.addSection(section2);
        }
        // addNewLine is appended after the block whether one or two sections were added.
        adapter.addNewLine(getContext());
    }

    @Override
    public void addCategoriesSectionTable(List<Category> categories) {
        // Uses a fixed style id instead of a section id, so every table section shares one style.
        Style categoriesMenu = layoutConfig.getConfigStyle("categories_menu_layout_1");
        CategoriesTableSection section = new CategoriesTableSection(getContext(), categories, onCategoryClickListener,
                categoriesMenu);
        adapter.addSection(section);
    }

    @Override
    public void addOpenedCategoryHorizontalScrollSmall(Category category, List<LobbyGameInfo> games, GameTileType dataType,
                                                       OpenedCategorySection section,
                                                       boolean isExpandable) {
        // Columns come from one of two string resources depending on whether the device counts as
        // 3x4.
        boolean is3x4Device = AndroidUtils.is3x4Device(getContext());
        float columns = Float.parseFloat(getResources().getString(is3x4Device
                ? R.string.opened_category_horizontal_scroll_small_columns_3x4
                : R.string.opened_category_horizontal_scroll_small_columns));
        // When the current layout's name equals the ice layout string, its column count replaces
        // either earlier choice, including the 3x4 one.
        if (middleLayer.getLayouts().getCurrentLayout().getName().equals(getString(R.string.ice_layout))) {
            columns = Float.parseFloat(getResources().getString(R.string.opened_category_horizontal_scroll_small_columns_ice));
        }
        // The tile factory is chosen from the data type, so the same section class can show
        // different kinds of game tile.
        GameItemViewFactory galleryItemViewFactory = GameItemViewFactory.Provider.get().getFactory(dataType);
        Style sectionStyle = layoutConfig.getConfigStyle(section.getId());
        Style gameTileStyle = layoutConfig.getConfigStyle(section.getTileId());

        GamesSectionHorizontalScroll gamesSection = new GamesSectionHorizontalScroll(getContext(), middleLayer,
                category, games, galleryItemViewFactory, columns, sectionStyle, gameTileStyle);

        gamesSection.setMoreClickListener(onMoreClickListener);
        gamesSection.setGameClickListener(new GameItemCallbackWithPresenter(this.presenter));
        // The more button follows isExpandable only, not the number of games.
        gamesSection.setMoreButtonVisibility(isExpandable ? View.VISIBLE : View.GONE);
        gamesSection.setType(dataType.getDefaultIconType());
        adapter.addSection(gamesSection);
    }

    @Override
    public void addOpenedCategoryHorizontalScrollBig(Category category, List<LobbyGameInfo> games, GameTileType dataType,
                                                     OpenedCategorySection section,
                                                     boolean isExpandable) {
        // An integer count, widened to float where the section expects a column count.
        int columns = getResources().getInteger(R.integer.opened_category_horizontal_scroll_big_columns);
        GameItemViewFactory galleryItemViewFactory = GameItemViewFactory.Provider.get().getFactory(dataType);
        Style sectionStyle = layoutConfig.getConfigStyle(section.getId());
        Style gameTileStyle = layoutConfig.getConfigStyle(section.getTileId());
        GamesSectionHorizontalScroll gamesSection = new GamesSectionHorizontalScroll(getContext(), middleLayer,
                category, games, galleryItemViewFactory, columns, sectionStyle, gameTileStyle);

        gamesSection.setMoreClickListener(onMoreClickListener);
        gamesSection.setGameClickListener(new GameItemCallbackWithPresenter(this.presenter));
        gamesSection.setType(dataType.getDefaultIconType());
        gamesSection.setMoreButtonVisibility(isExpandable ? View.VISIBLE : View.GONE);
        adapter.addSection(gamesSection);
    }

    @Override
    public void addOpenedCategoryFixedColumns(Category category, List<LobbyGameInfo> games,
                                              GameTileType dataType, OpenedCategorySection section, boolean isExpandable) {
        int maxColumns = getResources().getInteger(R.integer.opened_category_fixed_columns_type_columns);
        // The category tile and every game tile share this span size; e.g. if spanCount were 12
        // and the columns 4, each takes 3 spans.
        int spanSize = spanCount / maxColumns;
        Style sectionStyle = layoutConfig.getConfigStyle(section.getId());
        // The header gets the category click listener and shows its more button only when
        // isExpandable is true.
        CategoryHeaderSectionFixedColumns headerSection = new CategoryHeaderSectionFixedColumns(getContext(), category, onCategoryClickListener, sectionStyle);
        headerSection.setMoreButtonVisibility(isExpandable ? View.VISIBLE : View.GONE);
        adapter.addSection(headerSection);

        // Unlike the other add methods, this one dereferences sectionStyle, so a style must be
        // configured for section.getId().
        CategorySection categorySection = new CategorySection(getContext(), category, sectionStyle.getContentStyle("category_tile"), onCategoryClickListener);
        categorySection.setSpanSize(spanSize);
        adapter.addSection(categorySection);

        Style gameTileStyle = layoutConfig.getConfigStyle(section.getTileId());
        GamesSection gamesSection = new GamesSection(getContext(), middleLayer, games,
                new GameItemCallbackWithPresenter(this.presenter), gameTileStyle, category.getId());
        gamesSection.setSpanSize(spanSize);
        gamesSection.setType(dataType.getDefaultIconType());
        adapter.addSection(gamesSection);
        // A new line closes the block after the games, as in addCategoriesSectionWithGameIcons.
        adapter.addNewLine(getContext());
    }

    @Override
    public void addOpenedCategoryLayout7(Category category, List<LobbyGameInfo> games,
                                         GameTileType dataType, OpenedCategorySection section, float columns) {
        GameItemViewFactory galleryItemViewFactory = GameItemViewFactory.Provider.get().getFactory(dataType);
        Style sectionStyle = layoutConfig.getConfigStyle(section.getId());
        Style gameTileStyle = layoutConfig.getConfigStyle(section.getTileId());
        GamesSectionHorizontalScroll gamesSection = new GamesSectionHorizontalScroll(getContext(), middleLayer,
                category, games, galleryItemViewFactory, columns, sectionStyle, gameTileStyle);

        gamesSection.setMoreClickListener(onMoreClickListener);
        gamesSection.setGameClickListener(new GameItemCallbackWithPresenter(this.presenter));
        gamesSection.setType(dataType.getDefaultIconType());
        // Same section class as the horizontal scroll variants, but with its own item layout.
        gamesSection.setLayoutId(R.layout.view_openedcategory_section_horizontal_layout_7);
        // Compares the game count with a possibly fractional column count; with columns 3.5, 4
        // games show the button and 3 games hide it.
        boolean moreButtonVisibility = (games.size() > columns);
        gamesSection.setMoreButtonVisibility(moreButtonVisibility ? View.VISIBLE : View.GONE);
        adapter.addSection(gamesSection);
    }

    @Override
    public void addOpenedCategoryHorizontalScroll(Category category, List<LobbyGameInfo> games,
                                                  GameTileType dataType, OpenedCategorySection section, float columns) {
        GameItemViewFactory galleryItemViewFactory = GameItemViewFactory.Provider.get().getFactory(dataType);
        Style sectionStyle = layoutConfig.getConfigStyle(section.getId());
        Style gameTileStyle = layoutConfig.getConfigStyle(section.getTileId());
        // No more-button visibility is set here, so the section keeps its own default.
        GamesSectionHorizontalScroll gamesSection = new GamesSectionHorizontalScroll(getContext(), middleLayer, category, games, galleryItemViewFactory, columns, sectionStyle, gameTileStyle);
        gamesSection.setMoreClickListener(onMoreClickListener);
        gamesSection.setGameClickListener(new GameItemCallbackWithPresenter(this.presenter));
        gamesSection.setType(dataType.getDefaultIconType());
        adapter.addSection(gamesSection);
    }

    @Override
    public void addOpenedCategoryLayout5(Category category, List<LobbyGameInfo> games,
                                         GameTileType dataType, OpenedCategorySection section, float columns) {
        GameItemViewFactory galleryItemViewFactory = GameItemViewFactory.Provider.get().getFactory(dataType);
        Style sectionStyle = layoutConfig.getConfigStyle(section.getId());
        Style gameTileStyle = layoutConfig.getConfigStyle(section.getTileId());
        GamesSectionHorizontalScroll gamesSection = new GamesSectionHorizontalScroll(getContext(), middleLayer,
                category, games, galleryItemViewFactory, columns, sectionStyle, gameTileStyle);

        gamesSection.setMoreClickListener(onMoreClickListener);
        gamesSection.setGameClickListener(new GameItemCallbackWithPresenter(this.presenter));
        gamesSection.setType(dataType.getDefaultIconType());
        // Like addOpenedCategoryLayout7 but with the layout 5 view, and the more button is left at
        // its default.
        gamesSection.setLayoutId(R.layout.view_openedcategory_section_horizontal_layout_5);
        adapter.addSection(gamesSection);
    }

    @Override
    public void addOpenedWithBackground(Category category, List<LobbyGameInfo> games, GameTileType dataType,
                                        OpenedCategorySection section) {
        // Column count is read here from the small horizontal scroll resource, not passed in by
        // the presenter.
        float columns = Float.parseFloat(getResources().getString(R.string.opened_category_horizontal_scroll_small_columns));
        GameItemViewFactory galleryItemViewFactory = GameItemViewFactory.Provider.get().getFactory(dataType);
        Style sectionStyle = layoutConfig.getConfigStyle(section.getId());
        Style gameTileStyle = layoutConfig.getConfigStyle(section.getTileId());
        GamesSectionHorizontalScroll gamesSection = new GamesSectionHorizontalScroll(getContext(), middleLayer,
                category, games, galleryItemViewFactory, columns, sectionStyle, gameTileStyle);
        gamesSection.setLayoutId(R.layout.view_openedcategory_section_horizontal_with_background);
        gamesSection.setMoreClickListener(onMoreClickListener);
        gamesSection.setGameClickListener(new GameItemCallbackWithPresenter(this.presenter));
        gamesSection.setType(dataType.getDefaultIconType());
        // Visible only when the games do not all fit in the given number of columns, as in
        // addOpenedCategoryLayout7.
        boolean moreButtonVisibility = (games.size() > columns);
        gamesSection.setMoreButtonVisibility(moreButtonVisibility ? View.VISIBLE : View.GONE);
        adapter.addSection(gamesSection);
    }

    @Override
    public void addAppConfigureButton(boolean isClosed) {
        // The button may be missing from the inflated layout; then nothing is shown and no
        // listener is set.
        AppConfigureView appConfigureButton = (AppConfigureView) findViewById(R.id.app_configure_button);
        if (appConfigureButton != null) {
            appConfigureButton.setVisibility(View.VISIBLE);
            // isClosed selects which of the two view states the button starts in.
            appConfigureButton.setState(isClosed ? AppConfigureView.STATE_CLOSED : AppConfigureView.STATE_OPENED);
            appConfigureButton.setListener(new AppConfigureView.Listener() {
                @Override
                public void onClick() {
                    presenter.appConfigureButtonClicked();
                }

                @Override
                public void onStateChanged(int state) {
                    // The presenter gets a boolean meaning "closed".
                    presenter.appConfigureButtonStateChanged(state == AppConfigureView.STATE_CLOSED);
                }
            });
        }
    }

    @Override
    public void addSearchSection(Section section) {
        // The search section gets its style by section id and the shared search listener.
        Style sectionStyle = layoutConfig.getConfigStyle(section.getId());
        SearchSection search = new SearchSection(getContext(), onSearchListener, sectionStyle);
        adapter.addSection(search);
    }

    @Override
    public void addCategoriesSectionBadgesVertical(List<Category> categories, CategoriesSection categoriesSection) {
        // Style is looked up by the categories section id, as in the horizontal badge variant.
        Style style = layoutConfig.getConfigStyle(categoriesSection.getId());
        CategoriesSectionBadgesVertical section = new CategoriesSectionBadgesVertical(getContext(), categories, style,
                onCategoryClickListener);
        adapter.addSection(section);
    }

    @Override
    public void addCategoriesSectionBadgesHorizontal(List<Category> categories, CategoriesSection category) {
        Style sectionStyle = layoutConfig.getConfigStyle(category.getId());
        CategoriesSectionBadgesHorizontal categoriesSection = new CategoriesSectionBadgesHorizontal(getContext(),
                categories, sectionStyle, onCategoryClickListener);
        adapter.addSection(categoriesSection);
    }

    @Override
    public void addCategoriesSectionType5(List<Category> categories) {
        // Another fixed style id shared by every type 5 menu.
        Style categoriesMenu = layoutConfig.getConfigStyle("categories_menu_layout_5");
        CategoriesSectionType5 categorySection = new CategoriesSectionType5(getContext(), categories, onCategoryClickListener, categoriesMenu);
        adapter.addSection(categorySection);
    }

    @Override
    public void addPromotionsSection(String sectionId, String subsectionId) {
        // Reads the styles from the repository again rather than the layoutConfig field loaded in
        // createPresenter.
        LobbyStyles config = middleLayer.getLobbyRepository().getStyles();
        Style sectionStyle = config.getConfigStyle(sectionId);
        // Banner taps, the more button and more-info links are each passed on to the presenter.
        BannerSection promotionsSection = new BannerSection(getContext(), sectionId, subsectionId, middleLayer.getPromotions(), sectionStyle, new BannerViewListener() {
            @Override
            public void bannerSelected(PromotionInfo promotionInfo) {
                MainScreenFragment.this.presenter.promotionBannerClicked(promotionInfo);
            }

            @Override
            public void promotionsMoreButtonClicked() {
                MainScreenFragment.this.presenter.promotionsMoreButtonClicked();
            }

            @Override
            public void onMoreInfoClicked(String url) {
                MainScreenFragment.this.presenter.onMoreInfoClicked(url);
            }
        });
        adapter.addSection(promotionsSection);
    }

    /**
     * Call this after the other sections, because the footer is appended last and only the
     * sections added so far come before it. Each call adds another footer section; the decoration
     * is added once.
     */
    @Override
    public void addFooter() {
        // This local lookup shadows the appBarLayout field set in onViewCreated.
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        // clearVisualState removes sections but not decorations, so this check keeps a refilled
        // list from getting a second FooterItemDecoration.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new FooterItemDecoration(appBarLayout));
        }
        adapter.addSection(new FooterSection(getContext()));
        // The footer layout is optional; when present it is linked to the list and the app bar, in
        // that order.
        footerCoordinatorLayout = (FooterCoordinatorLayout) findViewById(R.id.footer_coordinator_layout);
        if (footerCoordinatorLayout != null) {
            footerCoordinatorLayout.setDependantChildView(recyclerView);
            footerCoordinatorLayout.setDependency(appBarLayout);
        }
    }

    @Override
    public void addLineSeparatorSection(Style tile_shape) {
        // The style passed in shapes the separator; no style lookup is done here.
        adapter.addSection(new LineSeparatorSection(getContext(), tile_shape));
    }

    @Override
    public void animateAppearanceIfNeeded() {
        // Runs only on the first show, matching the enabled state given to itemLayouter in
        // createPresenter.
        if (isFirstShown()) {
            // Posted so the change notice runs after the current layout pass, then marks every
            // item as changed so the item animator processes them all.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            });
        }
    }

    @Override
    public void addMoreAppsSection() {
        // App taps pass both the app and its download item; a tap on the progress view passes only
        // the download item.
        adapter.addSection(new MoreAppsSection(getContext(), middleLayer.getMoreApps(), new AppItemView.OnItemClickListener() {
            @Override
            public void onItemClick(AppInfo item, DownloadItem downloadItem) {
                presenter.onItemClick(item, downloadItem);
            }

            @Override
            public void onProgressClick(DownloadItem item) {
                presenter.onProgressClick(item);
            }
        }, middleLayer.getLobbyRepository().getStyles().getConfigStyle("more_apps")));
    }

    @Override
    public void addGameTour(GameTourModel gameTour) {
        // Tour clicks and the info request both go to the presenter; the style comes from the
        // fixed game_tour id.
        adapter.addSection(new GameTourSection(getContext(), gameTour, new GameTourSection.OnItemClickListener() {
            @Override
            public void onClick(GameTourModel gameTour) {
                presenter.onGameTourClicked(gameTour);
            }

            @Override
            public void showGameTourInfo() {
                presenter.onShowGameToutInfoClicked();
            }
        }, middleLayer.getLobbyRepository().getStyles().getConfigStyle("game_tour")));
    }

    @Override
    public void showMessageDialog(String message) {
        // Shown through the lobby's common dialogs with the current activity as host and a fixed
        // dialog tag.
        getMiddle().getLobby().getCommonDialogs().showMessageDialog(getActivity(), "mainScreenMessage", 28, message, null);
    }
}
